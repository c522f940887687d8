/*
 * Wraps one unified interstitial ad as an IAdInfo and acts as its listener. InterstitialSdk
 * creates it and calls loadAD, and a receive reports this object to the listener as loaded. show
 * runs the base show before asking the SDK to display the ad. Clicks and close go to the base
 * onClick and onClose, and the other callbacks are ignored.
 */
package com.dorvalio.sdk.gdt;

import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;

public class InterstitialAdInfo extends IAdInfo implements UnifiedInterstitialADListener {

    public UnifiedInterstitialAD mInterstitialAD;
    public IAdListener mAdListener;

    /**
     * The ad is bound to whatever IAdSdk.getActivity() returns at construction time, and posId
     * selects the placement.
     */
    public InterstitialAdInfo(String appId, String posId, IAdListener listener) {
        mAdListener = listener;
        mInterstitialAD = new UnifiedInterstitialAD(IAdSdk.getActivity(), posId, this, null);

    }

    @Override
    public boolean timeout() {
        return mHasShow;
    }


    public void loadAD() {
        mInterstitialAD.loadAD();
    }

    @Override
    public void onADReceive() {
        mAdListener.onAdLoaded(this);
    }

    @Override
    public void onVideoCached() {

    }

    /**
     * Neither this call nor onADReceive checks mAdListener, so a listener must be passed to the
     * constructor.
     */
    @Override
    public void onNoAD(AdError adError) {
        mAdListener.onAdError(adError.getErrorMsg());
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        onClick();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        onClose();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void show(View view) {
        super.show(view);
        mInterstitialAD.show();
    }
}
