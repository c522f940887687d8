// Stand-in for the GroMore mediation SDK's native ad (not the real SDK): texts from the ad unit id, a FrameLayout as its view.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Builds its text view when constructed, and clicks on it reach onAdClick; render posts only
 * onAdShow, and its texts come from the unit id and index.
 */
public class GMNativeAd {
    private final String mAdUnitId;
    private final int mIndex;
    private final FrameLayout mView;
    private GMNativeAdListener mListener;

    GMNativeAd(Context context, String adUnitId, int index) {
        mAdUnitId = adUnitId;
        mIndex = index;
        mView = GMMediationAdSdk.adView(context, adUnitId, v -> {
            if (mListener != null) {
                mListener.onAdClick();
            }
        });
    }

    public String getTitle() {
        return "GroMore test ad " + mAdUnitId + "#" + mIndex;
    }

    public String getDescription() {
        return "Test ad for ad unit " + mAdUnitId;
    }

    public String getImageUrl() {
        return "ad://gromore/" + mAdUnitId + "/" + mIndex + ".png";
    }

    public String getIconUrl() {
        return "ad://gromore/" + mAdUnitId + "/icon.png";
    }

    public String getPreEcpm() {
        return GMMediationAdSdk.ecpm(mAdUnitId);
    }

    public View getExpressView() {
        return mView;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        mListener = listener;
    }

    public void render() {
        GMMediationAdSdk.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
            }
        }, 0);
    }

    public void destroy() {
        mView.removeAllViews();
    }
}
