/*
 * Builds one banner slot at init and creates a fresh banner ad with its own wrapper for each load.
 * The wrapper both listens to the ad and receives its load result. init must run first, since
 * loadAd reads mAdId and mAdSlot. Loads are skipped until the shared mediation settings have
 * loaded.
 */
package com.dorvalio.sdk.gromore;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.dorvalio.sdk.IAdSdk;

public class BannerSdk extends IAdSdk {
    public GMAdSlotBanner mAdSlot;
    public String mAdId;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The slot spans the screen's pixel width as measured once at init, with a height of 80
        // and a refresh time of 30.
        mAdSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(dm.widthPixels, 80)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true)
                .build();
    }

    @Override
    public void loadAd(int size) {
        if (!InitSdk.configLoaded())
            return;

        GMBannerAd ad = new GMBannerAd(getActivity(), mAdId);
        // Price and brand are set on the wrapper before loadAd, so they are already present when
        // the loaded callback hands it to the listener.
        BannerAdInfo info = new BannerAdInfo(ad, mNativeAdListener);
        info.setPreEcpm(mEcpm);
        info.setSdkBrand(mBrand);
        ad.loadAd(mAdSlot, info);
    }
}
