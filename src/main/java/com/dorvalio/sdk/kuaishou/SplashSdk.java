/*
 * Loads a Kuaishou splash ad, puts its view in the given container and forwards its events to the
 * inherited splash listener. init stores the application context, slot id and container, starts
 * the SDK and loads at once. On load, the ad's view is built with this object as the interaction
 * listener. Show start maps to onPresent, show end and skip to onDismiss, click to onClick and
 * errors to onError, and each forward is skipped when mSplashListener is null.
 */
package com.dorvalio.sdk.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.loader.Loader;
import com.dorvalio.sdk.ISplashSdk;

public class SplashSdk extends ISplashSdk implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    public ViewGroup mAdContainer;
    public String mAdId;
    public Context mContext;

    /**
     * Parses mAdId as a long, so init must have set it; the scene carries only this position id.
     */
    public void loadAd() {
        long posId = Long.parseLong(mAdId);
        KsScene scene = Loader.get().newInstance(KsScene.class);
        scene.setPosId(posId);

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, this);
    }

    @Override
    public void init(Activity context, String appName, String alwaysDeny, String appId, String slotId, ViewGroup container, View skipBtn) {
        // The application context is used both to start the SDK and, later, to build the ad view.
        mContext = context.getApplication();
        mAdId = slotId;
        mAdContainer = container;

        InitSdk.init(mContext, appName, alwaysDeny, appId);
        loadAd();
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogCancel() {

    }

    @Override
    public void onAdShowError(int code, String msg) {
        if (mSplashListener != null) {
            mSplashListener.onError(msg);
        }
    }

    @Override
    public void onAdShowStart() {
        if (mSplashListener != null) {
            mSplashListener.onPresent();
        }
    }

    @Override
    public void onAdShowEnd() {
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onAdClicked() {
        if (mSplashListener != null) {
            mSplashListener.onClick();
        }
    }

    @Override
    public void onError(int i, String s) {
        if (mSplashListener != null) {
            mSplashListener.onError(s);
        }
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onSkippedAd() {
        // A skip ends the splash the same way as onAdShowEnd.
        if (mSplashListener != null) {
            mSplashListener.onDismiss();
        }
    }

    @Override
    public void onSplashScreenAdLoad(final KsSplashScreenAd ksSplashScreenAd) {
        if (mSplashListener != null) {
            // Passing this as the interaction listener sends show, click and skip events here;
            // with no listener set, the loaded ad is never added to the container.
            View videoView = ksSplashScreenAd.getView(mContext, this);
            mAdContainer.addView(videoView);
        }
    }
}
