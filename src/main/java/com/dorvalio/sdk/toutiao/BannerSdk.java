/*
 * Loads banner express ads through the TTAdSdk library. init starts the SDK through InitSdk,
 * creates the native loader and builds an ad slot. loadAd requests ads only once the SDK reports a
 * successful init, and caps the count at 3. Each loaded ad is wrapped in a BannerAdInfo stamped
 * with this SDK's ecpm and brand and handed to the listener one at a time; errors report the
 * brand.
 */
package com.dorvalio.sdk.toutiao;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class BannerSdk extends IAdSdk implements TTAdNative.NativeExpressAdListener {
    public static final String TAG = "NativeADClient";
    public TTAdNative mNativeAD;
    public AdSlot mAdSlot;

    @Override
    public void init(Context context, String downloadTip, String appId, String adId) {
        InitSdk.init(context, mAppName, downloadTip, appId);
        mNativeAD = TTAdSdk.getAdManager().createAdNative(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The accepted size is screen width by a quarter of it, so a 1080-pixel-wide screen gives
        // 1080 by 270; the count of 3 is only a default that each load overwrites.
        mAdSlot = new AdSlot.Builder().setCodeId(adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(metrics.widthPixels, metrics.widthPixels / 4)
                .setAdCount(3)
                .build();
    }


    @Override
    public void loadAd(int count) {
        if (TTAdSdk.isInitSuccess()) {
            loadBannerExpressAd(count);
        }
    }

    private void loadBannerExpressAd(int count) {
        // A request for 5 becomes 3; counts of 3 or less, including zero or negative ones, pass
        // through unchanged.
        count = count > 3 ? 3 : count;
        mAdSlot.setAdCount(count);
        mNativeAD.loadBannerExpressAd(mAdSlot, this);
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
                IAdInfo info = new BannerAdInfo(ad);
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }
}
