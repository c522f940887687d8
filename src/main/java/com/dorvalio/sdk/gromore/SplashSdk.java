/*
 * Loads a GroMore splash ad and forwards its lifecycle to the inherited splash listener. init sets
 * up the SDK through InitSdk, creates the ad for the slot id, and registers this object as both
 * the show listener and the load callback. It then requests the ad, and a successful load shows it
 * in the stored container. Show, click, skip, dismiss, timeout and failure callbacks each map onto
 * mSplashListener, and each forward is skipped while that listener is null.
 */
package com.dorvalio.sdk.gromore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.dorvalio.sdk.ISplashSdk;

public class SplashSdk extends ISplashSdk implements GMSplashAdListener, GMSplashAdLoadCallback {

    /**
     * Load timeout in milliseconds, given to the ad slot; 3000 means three seconds.
     */
    public static final int AD_TIME_OUT = 3000;
    public ViewGroup mAdContainer;
    public GMSplashAd mSplashAd;

    @Override
    public void init(Activity context, String appName, String alwaysDeny, String appId, String slotId, ViewGroup splashContainer, View skipContainer) {
        InitSdk.init(context, appName, alwaysDeny, appId);
        // Kept for onSplashAdLoadSuccess, which shows the loaded ad in this container.
        mAdContainer = splashContainer;

        // 创建开屏广告对象
        mSplashAd = new GMSplashAd(context, slotId);
        // Registered before loadAd so that show-time events reach this object.
        mSplashAd.setAdSplashListener(this);

        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920)
                .setSplashPreLoad(true)    //开屏广告是否启用预加载能力
                .setMuted(false)    //视频是否静音
                .setVolume(1.0f)   //播放音量大小
                .setTimeOut(AD_TIME_OUT) //超时时间
                .setSplashButtonType(1)
                .setDownloadType(1)//设置下载类型
                .build();
        // Passing this as the load callback sends the result to onSplashAdLoadSuccess or
        // onSplashAdLoadFail.
        mSplashAd.loadAd(adSlot, this);
    }

    @Override
    public void onAdClicked() {
        if (mSplashListener != null) {
            mSplashListener.onClick();
        }
    }

    @Override
    public void onAdDismiss() {
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (mSplashListener != null) {
            // Timeout and load failure both report this fixed tag instead of an SDK message.
            mSplashListener.onError("gromore_splash");
        }
    }

    @Override
    public void onAdShow() {
        if (mSplashListener != null) {
            mSplashListener.onPresent();
        }
    }

    @Override
    public void onAdShowFail(AdError adError) {
        if (mSplashListener != null) {
            mSplashListener.onError(adError.message);
        }
    }

    @Override
    public void onAdSkip() {
        // A skip is reported as a dismiss, the same as onAdDismiss.
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onSplashAdLoadFail(AdError adError) {
        if (mSplashListener != null) {
            mSplashListener.onError("gromore_splash");
        }
    }

    @Override
    public void onSplashAdLoadSuccess() {
        if (mSplashListener != null) {
            // The ad is shown only when a listener is set; with none, the loaded ad is never
            // shown.
            mSplashAd.showAd(mAdContainer);
        }
    }

}
