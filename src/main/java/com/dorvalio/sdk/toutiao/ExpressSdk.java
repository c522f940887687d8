/*
 * Loads native express ads through the TTAdSdk library in the same way BannerSdk loads banners,
 * except that the ad slot takes its accepted size from getWidth and getHeight and the requested
 * count is not capped. Requests are skipped until TTAdSdk reports a successful init. Each returned
 * ad becomes an ExpressAdInfo carrying this SDK's ecpm and brand and is passed to the listener.
 */
package com.dorvalio.sdk.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class ExpressSdk extends IAdSdk implements TTAdNative.NativeExpressAdListener {
    public TTAdNative mNativeAD;
    public AdSlot mAdSlot;

    @Override
    public void init(Context context, String downloadTip, String appId, String adId) {
        InitSdk.init(context, mAppName, downloadTip, appId);
        mNativeAD = TTAdSdk.getAdManager().createAdNative(context);
        // setAdCount(3) is only a default; every load overwrites it with the caller's count.
        mAdSlot = new AdSlot.Builder().setCodeId(adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(getWidth(), getHeight())
                .setAdCount(3)
                .build();
    }


    @Override
    public void loadAd(int count) {
        if (TTAdSdk.isInitSuccess()) {
            loadNativeExpressAd(count);
        }
    }

    private void loadNativeExpressAd(int count) {
        mAdSlot.setAdCount(count);
        mNativeAD.loadNativeExpressAd(mAdSlot, this);
    }

    @Override
    public void onError(int i, String s) {
        mNativeAdListener.onAdError(mBrand);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (mNativeAdListener != null) {
            for (int i = 0; i < list.size(); i++) {
                TTNativeExpressAd ad = list.get(i);
                IAdInfo info = new ExpressAdInfo(ad);
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }

}
