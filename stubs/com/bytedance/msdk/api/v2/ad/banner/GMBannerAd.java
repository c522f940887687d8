// Stand-in for the GroMore mediation SDK's banner (not the real SDK): a FrameLayout with a test-ad text.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Loads on the main looper, failing when fill is off, else building a text view whose clicks reach
 * the listener; getBannerView is null until then.
 */
public class GMBannerAd {
    private final Activity mActivity;
    private final String mAdUnitId;
    private GMBannerAdListener mListener;
    private FrameLayout mView;

    public GMBannerAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.noFill(mAdUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
                return;
            }
            mView = GMMediationAdSdk.adView(mActivity, mAdUnitId, v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            callback.onAdLoaded();
        }, 0);
    }

    public View getBannerView() {
        return mView;
    }

    public String getPreEcpm() {
        return GMMediationAdSdk.ecpm(mAdUnitId);
    }

    public void destroy() {
        if (mView != null) {
            mView.removeAllViews();
        }
    }
}
