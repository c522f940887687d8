/*
 * Shows a GDT splash ad into the container given to init. init starts the global SDK, creates the
 * SplashAD on the activity from IAdSdk.getActivity() with this object as listener, and fetches
 * without showing; the SDK's load callback then shows the ad into the stored container. Dismiss,
 * present, click, tick and no-ad callbacks go to mSplashListener when one is set, with no-ad
 * reported as "gdt_splash".
 */
package com.dorvalio.sdk.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.ISplashSdk;

public class SplashSdk extends ISplashSdk implements SplashADListener {
    public String mAppId;
    public String mPosId;
    public ViewGroup mAdContainer;
    public SplashAD mSplashAD;


    @Override
    public void init(Activity context, String appName, String confirmType, String appId, String posId, ViewGroup container, View clickSkip) {
        mAppId = appId;
        mPosId = posId;
        mAdContainer = container;
        InitSdk.init(context, appId);
        // The context parameter only starts the SDK; the ad itself is built on
        // IAdSdk.getActivity().
        mSplashAD = new SplashAD(IAdSdk.getActivity(), mPosId, this, 2000);
        // Fetches only; onADLoaded shows it into the container, once.
        mSplashAD.fetchAdOnly();
    }

    @Override
    public void onADDismissed() {
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (mSplashListener != null) {
            mSplashListener.onError("gdt_splash");
        }
    }

    @Override
    public void onADPresent() {
        if (mSplashListener != null) {
            mSplashListener.onPresent();
        }
    }

    @Override
    public void onADClicked() {
        if (mSplashListener != null) {
            mSplashListener.onClick();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // millisUntilFinished is passed to the listener's countdown unchanged.
        if (mSplashListener != null) {
            mSplashListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // Shows into the container stored by init, without checking expireTimestamp.
        mSplashAD.showAd(mAdContainer);
    }
}
