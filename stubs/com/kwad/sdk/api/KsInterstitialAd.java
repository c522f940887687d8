// Stand-in for the Kuaishou ad SDK's interstitial (not the real SDK): a show plays and closes at once.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener mListener;
    private boolean mShown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (mShown) {
            return;
        }
        mShown = true;
        // Unlike the real ad, which closes when the user does, this stub fires every callback from
        // show to page dismiss in one post.
        KsAdSDK.post(() -> {
            if (mListener != null) {
                mListener.onAdShow();
                mListener.onVideoPlayStart();
                mListener.onVideoPlayEnd();
                mListener.onAdClosed();
                mListener.onPageDismiss();
            }
        }, 0);
    }
}
