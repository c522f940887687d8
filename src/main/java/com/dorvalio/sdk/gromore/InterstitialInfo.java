/*
 * Wraps one interstitial ad, acting as both its load callback and its event listener. Load results
 * are reported to the IAdListener passed to load. InterstitialSdk creates the wrapper, sets price
 * and brand, then calls load, and show opens the ad over the current activity. Open,
 * leave-application and click events all count as clicks, close is forwarded, and the shown and
 * show-failed events are ignored.
 */
package com.dorvalio.sdk.gromore;

import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;

public class InterstitialInfo extends IAdInfo implements GMInterstitialAdListener, GMInterstitialAdLoadCallback {
    public GMInterstitialAd mInterstitialAd;
    public IAdListener mAdListener;

    @Override
    public boolean removed() {
        // Returns the base class's removed flag without asking the SDK.
        return mRemoved;
    }

    public InterstitialInfo(GMInterstitialAd item) {
        mInterstitialAd = item;
        mInterstitialAd.setAdInterstitialListener(this);
    }

    @Override
    public int getEcpm() {
        int price = -1;
        try {
            price = (int) Float.parseFloat(mInterstitialAd.getPreEcpm());
        } catch (Exception e) {
        }
        return price;
    }

    @Override
    public boolean timeout() {
        // The ad counts as expired once the base rule says so or once the SDK no longer reports it
        // ready.
        return super.timeout() || !mInterstitialAd.isReady();
    }

    @Override
    public void show(View view) {
        super.show(view);
        try {
            // The listener set in the constructor is attached again before showing. Any exception
            // from showing is swallowed after the base show has already run.
            mInterstitialAd.setAdInterstitialListener(this);
            mInterstitialAd.showAd(IAdSdk.getActivity());
        } catch (Exception e) {}
    }

    public void load(GMAdSlotInterstitial adSlot, IAdListener listener) {
        // The listener must be stored before loadAd, because the load callbacks below report
        // through it.
        mAdListener = listener;
        mInterstitialAd.loadAd(adSlot, this);
    }

    public void destroy() {
        mInterstitialAd.destroy();
    }

    @Override
    public void onAdOpened() {
        // Opening the ad counts as a click, and so do leaving the app and a direct click.
        onClick();
    }

    @Override
    public void onAdLeftApplication() {
        onClick();
    }

    @Override
    public void onInterstitialClosed() {
        onClose();
    }

    @Override
    public void onInterstitialAdClick() {
        onClick();
    }

    @Override
    public void onInterstitialShow() {

    }

    @Override
    public void onInterstitialShowFail(AdError adError) {

    }

    @Override
    public void onInterstitialLoad() {
        mAdListener.onAdLoaded(this);
    }

    @Override
    public void onInterstitialLoadFail(AdError adError) {
        mAdListener.onAdError(mBrand);
    }
}
