// Stand-in for the GroMore mediation SDK's interstitial (not the real SDK): loads from the ad unit id, shows and closes at once.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * A load posted to the main looper marks it ready unless fill is off; each load allows one showAd,
 * which fires show then closed.
 */
public class GMInterstitialAd {
    private final String mAdUnitId;
    private GMInterstitialAdListener mListener;
    private boolean mReady;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.noFill(mAdUnitId);
            mReady = error == null;
            if (mReady) {
                callback.onInterstitialLoad();
            } else {
                callback.onInterstitialLoadFail(error);
            }
        }, 0);
    }

    public boolean isReady() {
        return mReady;
    }

    public String getPreEcpm() {
        return GMMediationAdSdk.ecpm(mAdUnitId);
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        GMMediationAdSdk.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialShow();
                mListener.onInterstitialClosed();
            }
        }, 0);
    }

    public void destroy() {
        mReady = false;
    }
}
