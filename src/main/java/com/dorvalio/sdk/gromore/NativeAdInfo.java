/*
 * Wraps one self-rendered native ad as an IAdInfo. It exposes the ad's title, description, image
 * URL and icon URL for the app to lay out, along with its price and its express view. Events are
 * wired only on show: the native listener is attached after the base show, and its show and click
 * callbacks go to onShow and onClick.
 */
package com.dorvalio.sdk.gromore;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.dorvalio.sdk.IAdInfo;

public class NativeAdInfo extends IAdInfo implements GMNativeAdListener {
    public static final String TAG = "NativeAdInfo";

    public GMNativeAd mADItem;

    public NativeAdInfo(GMNativeAd item) {
        mSource = "穿山甲";
        mADItem = item;
    }

    @Override
    public int getEcpm() {
        int price = -1;
        try {
            // The string price is parsed and truncated, so "9.99" gives 9; a missing or
            // non-numeric price gives -1.
            price = (int) Float.parseFloat(mADItem.getPreEcpm());
        } catch (Exception e) {}
        return price;
    }

    @Override
    public String getDesc() {
        return mADItem.getDescription();
    }

    @Override
    public String getImgUrl() {
        return mADItem.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return mADItem.getIconUrl();
    }

    @Override
    public String getTitle() {
        return mADItem.getTitle();
    }

    @Override
    public ViewGroup getAdLayout() {
        return (ViewGroup)mADItem.getExpressView();
    }

    @Override
    public void onRemove() {
        mADItem.destroy();
    }

    @Override
    public boolean timeout() {
        // Expiry depends only on the base class's shown flag.
        return mHasShow;
    }

    @Override
    public void show(View view) {
        super.show(view);
        // Unlike ExpressAdInfo, this class makes no render call before attaching the listener.
        mADItem.setNativeAdListener(this);
    }

    @Override
    public void onAdShow() {
        onShow();
    }

    @Override
    public void onAdClick() {
        onClick();
    }
}
