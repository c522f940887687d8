/*
 * Creates a fresh InterstitialAdInfo for each load request with the placement id and the shared
 * listener, then starts its load; count is ignored, so each call requests one interstitial.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.dorvalio.sdk.IAdSdk;

public class InterstitialSdk extends IAdSdk {
    public String mAppId;
    public String mAdId;
    public static final String TAG = "RewardSdk";

    @Override
    public void init(Context context, String confirmType, String appId, String adId) {
        mAppId = appId;
        mAdId = adId;
        InitSdk.init(context, appId);
    }

    @Override
    public void loadAd(int count) {
        InterstitialAdInfo interstitialAdInfo;
        interstitialAdInfo = new InterstitialAdInfo(mAppId, mAdId, mNativeAdListener);
        interstitialAdInfo.setPreEcpm(mEcpm);
        interstitialAdInfo.setSdkBrand(mBrand);
        interstitialAdInfo.loadAD();
    }
}
