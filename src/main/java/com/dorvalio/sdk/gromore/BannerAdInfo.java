/*
 * Wraps one banner from the mediation SDK as an IAdInfo and routes the SDK's callbacks to two
 * places. The constructor registers the wrapper as the banner's event listener, and BannerSdk also
 * passes it as the load callback. Load success and failure go to the stored IAdListener. Show,
 * click and close events go to the base class hooks onShow, onClick and onClose.
 */
package com.dorvalio.sdk.gromore;

import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;

public class BannerAdInfo extends IAdInfo implements GMBannerAdListener, GMBannerAdLoadCallback {
    public static final String TAG = "BannerAdInfo";

    public GMBannerAd mADItem;
    public IAdListener mAdListener;

    /**
     * The banner must already exist, because the constructor attaches this wrapper as its listener
     * at once.
     */
    public BannerAdInfo(GMBannerAd item, IAdListener listener) {
        mSource = "穿山甲";
        mADItem = item;
        mAdListener = listener;
        mADItem.setAdBannerListener(this);
    }

    @Override
    public int getEcpm() {
        int price = -1;
        try {
            // The pre-eCPM string is parsed as a float and truncated, so "12.8" gives 12; a null
            // or non-numeric value throws, the exception is caught and -1 is returned.
            price = (int) Float.parseFloat(mADItem.getPreEcpm());
        } catch (Exception e) {
        }
        return price;
    }

    @Override
    public ViewGroup getAdLayout() {
        return (ViewGroup)mADItem.getBannerView();
    }

    @Override
    public void onRemove() {
        mADItem.destroy();
    }

    @Override
    public void onAdLoaded() {
        mAdListener.onAdLoaded(this);
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        // The failure is reported under a fixed label, and the AdError details are not passed on.
        mAdListener.onAdError("gromore_banner");
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        onClose();
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClicked() {
        onClick();
    }

    @Override
    public void onAdShow() {
        onShow();
    }

    @Override
    public void onAdShowFail(AdError adError) {
        // A failed show is reported the same way as a close, so the base class sees the ad as
        // finished.
        onClose();
    }
}
