/*
 * Adapts the ad SDK's splash callbacks to the ISplashSdk listener. init starts the SDK, keeps the
 * container and requests one splash ad, and the SDK then calls this same object back for load,
 * error, timeout, show, click, skip and countdown end. Each callback forwards only when
 * mSplashListener is set, so the listener has to be non-null by the time the ad loads or the
 * loaded ad is dropped.
 */
package com.dorvalio.sdk.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dorvalio.sdk.ISplashSdk;

/**
 * Loads one Pangle splash ad and adds its view to the supplied container once it loads.
 */
public class SplashSdk extends ISplashSdk implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Load timeout in milliseconds.
     */
    public static final int AD_TIME_OUT = 3000;
    /**
     * Set by init and used by onSplashAdLoad to hold the ad view, so init must run before the ad
     * can load.
     */
    public ViewGroup mAdContainer;

    @Override
    public void init(Activity context, String appName, String downloadTip, String appId, String slotId, ViewGroup container, View skipBtn) {
        InitSdk.init(context, appName, downloadTip, appId);
        mAdContainer = container;
        // Requests a 1080x1920 image with deep links allowed, with slotId passed as the code id.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // This object is the load listener, and the request gives up after AD_TIME_OUT, 3000 ms,
        // which arrives through onTimeout.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, this, AD_TIME_OUT);
    }

    @Override
    public void onError(int code, String message) {
        if (mSplashListener != null) {
            mSplashListener.onError(message);
        }
    }

    @Override
    public void onTimeout() {
        if (mSplashListener != null) {
            // A timeout comes with no SDK message, so a fixed string is reported in its place.
            mSplashListener.onError("toutiao_splash");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // Without a listener, the loaded ad is never added, so nothing is shown.
        if (mSplashListener != null) {
            // Registers this object so that show, click, skip and countdown-end events reach the
            // listener methods below.
            ad.setSplashInteractionListener(this);
            mAdContainer.addView(ad.getSplashView());
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (mSplashListener != null) {
            mSplashListener.onClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (mSplashListener != null) {
            mSplashListener.onPresent();
        }
    }

    /**
     * A skip and the end of the countdown both map to onDismiss.
     */
    @Override
    public void onAdSkip() {
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }
}
