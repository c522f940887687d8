/*
 * Starts the shared mediation SDK at init. For each load, it builds an interstitial slot sized to
 * the base class's width and height, then gives a new InterstitialInfo that slot and the app
 * listener. Loads do nothing until the shared settings have loaded, and the size argument is not
 * used.
 */
package com.dorvalio.sdk.gromore;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.dorvalio.sdk.IAdSdk;

public class InterstitialSdk extends IAdSdk {
    public String mAdId;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);
    }

    private void loadInteractionAd(int size) {
        GMInterstitialAd interstitialAd = new GMInterstitialAd(getActivity(), mAdId);
        // The slot is rebuilt on every load, so it uses the current values of getWidth and
        // getHeight.
        GMAdSlotInterstitial loadParam = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(getWidth(), getHeight())
                .build();

        InterstitialInfo info = new InterstitialInfo(interstitialAd);
        info.setPreEcpm(mEcpm);
        info.setSdkBrand(mBrand);
        // Price and brand are set before load, so they are already present when the loaded
        // callback hands the wrapper to the listener.
        info.load(loadParam, mNativeAdListener);
    }

    @Override
    public void loadAd(int size) {
        if (!InitSdk.configLoaded())
            return;

        loadInteractionAd(size);
    }
}
