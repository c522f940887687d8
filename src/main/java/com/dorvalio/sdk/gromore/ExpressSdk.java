/*
 * Loads template-style native ads through the mediation SDK and wraps each returned ad in an
 * ExpressAdInfo for the app's listener. init stores the application context and the ad unit id,
 * starts the shared SDK and builds one slot that every load reuses. loadAd then creates a new
 * unified loader with this class as its callback. Loads are skipped while the shared settings are
 * missing. Each ad in a successful result is reported on its own, carrying this adapter's price
 * and brand.
 */
package com.dorvalio.sdk.gromore;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class ExpressSdk extends IAdSdk implements GMNativeAdLoadCallback {
    public String mAdId;
    public GMAdSlotNative mAdSlot;
    public Context mContext;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        // The application context is kept so that the loader created in each loadAd does not hold
        // an activity.
        mContext = context.getApplicationContext();
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);

        // Requests one template ad per load, sized to the base class width with a height of 0.
        mAdSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1) //模板广告
                .setImageAdSize(getWidth(), 0)  //广告图片尺寸
                .setAdCount(1) //请求广告数量
                .build();
    }

    @Override
    public void loadAd(int size) {
        if (!InitSdk.configLoaded())
            return;

        GMUnifiedNativeAd unifiedAd = new GMUnifiedNativeAd(mContext, mAdId);
        unifiedAd.loadAd(mAdSlot, this);
    }

    @Override
    public void onAdLoaded(List<GMNativeAd> list) {
        // A null listener or null list drops the result, and an empty list reports nothing.
        if (mNativeAdListener != null && list != null) {
            for (int index = 0; index < list.size(); ++ index) {
                IAdInfo info = new ExpressAdInfo(list.get(index));
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }

    @Override
    public void onAdLoadedFail(AdError adError) {
        // The failure is reported by brand, and the AdError is not passed on.
        mNativeAdListener.onAdError(mBrand);
    }
}
