// Stand-in for the GroMore mediation SDK's splash (not the real SDK): adds a test-ad view to the container for 3 s, then dismisses.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    private final String mAdUnitId;
    private GMSplashAdListener mListener;
    private boolean mLoaded;

    public GMSplashAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.noFill(mAdUnitId);
            mLoaded = error == null;
            if (mLoaded) {
                callback.onSplashAdLoadSuccess();
            } else {
                callback.onSplashAdLoadFail(error);
            }
        }, 0);
    }

    public void showAd(ViewGroup container) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        View view = GMMediationAdSdk.adView(container.getContext(), mAdUnitId, v -> {
            if (mListener != null) {
                mListener.onAdClicked();
            }
        });
        container.addView(view);
        if (mListener != null) {
            mListener.onAdShow();
        }
        // This stub never calls onAdSkip or onAdShowFail and has no skip button as a real splash
        // does; it always removes its view and dismisses after a fixed 3000 ms.
        GMMediationAdSdk.post(() -> {
            container.removeView(view);
            if (mListener != null) {
                mListener.onAdDismiss();
            }
        }, 3000);
    }
}
