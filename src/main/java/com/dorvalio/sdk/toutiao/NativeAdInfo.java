/*
 * Turns one feed ad from the TTAdSdk library into an IAdInfo, copying its first image, icon,
 * title, description and package name in the constructor. show registers the container as both the
 * click view and the creative view, and sets this object as the interaction and download listener.
 * Clicks and shows are forwarded to the base onClick and onShow, while the download callbacks do
 * nothing. getAdLayout returns a view only for image mode 5, where the constructor stored the ad's
 * own view; otherwise it returns null.
 */
package com.dorvalio.sdk.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dorvalio.sdk.IAdInfo;

import app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfo extends IAdInfo implements TTNativeAd.AdInteractionListener,
        TTAppDownloadListener {
    public View mADLayout;
    public TTFeedAd mADItem;

    public NativeAdInfo(TTFeedAd ad) {
        mSource = "头条";
        mADItem = ad;
        // An empty image list leaves mImgUrl unset.
        if (!ad.getImageList().isEmpty()) mImgUrl = getImageUrl(ad.getImageList().get(0));
        mIconUrl = getImageUrl(ad.getIcon());
        // With no icon, the first image URL stands in for it; both may stay null.
        if (mIconUrl == null) mIconUrl = mImgUrl;
        mTitle = ad.getTitle();
        mDesc = ad.getDescription();
        // Any interaction type other than 3 is treated as an app ad, which is what enables
        // setActivity.
        mIsApp = ad.getInteractionType() != 3;
        if (ad.getImageMode() == 5) {
            mADLayout = ad.getAdView();
        }
        mPkgName = getPkgName(ad);
    }

    private String getImageUrl(TTImage img) {
        return img != null ? img.getImageUrl() : null;
    }

    private String getPkgName(TTFeedAd item) {
        String pkgName = null;
        try {
            Object c = ReflectUtil.getFieldValue(item, "c");
            Object k = ReflectUtil.getFieldValue(c, "k");
            // A reflection failure of any kind yields null rather than an exception.
            pkgName = (String) ReflectUtil.getFieldValue(k, "c");
        } catch (Exception e) {
        }
        return pkgName;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        onClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        onClick();
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        onShow();
    }

    @Override
    public ViewGroup getAdLayout() {
        return (ViewGroup) mADLayout;
    }

    public void setActivity(Activity activity) {
        // Non-app ads and a null activity are ignored.
        if (mIsApp && activity != null) {
            mADItem.setActivityForDownloadApp(activity);
        }
    }

    @Override
    public void show(View container) {
        super.show(container);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(container);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(container);
        mADItem.registerViewForInteraction((ViewGroup) container, clickViewList,
                creativeViewList, this);
        mADItem.setDownloadListener(this);

    }

    //下载中
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
    }

    //下载暂停
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    //下载失败
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    //下载完成
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    //安装完成
    @Override
    public void onInstalled(String fileName, String appName) {
    }

    @Override
    public void onIdle() {
    }
}
