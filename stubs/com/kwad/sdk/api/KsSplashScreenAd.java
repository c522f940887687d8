// Stand-in for the Kuaishou ad SDK's splash (not the real SDK): its view shows for 3 s once taken, then ends.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The first call builds the view and ends it after 3 s. Unlike the real SDK, no skip or show error
 * is ever reported.
 */
public class KsSplashScreenAd {
    private final long mPosId;
    private View mView;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(long posId) {
        mPosId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        if (mView == null) {
            View view = KsAdSDK.adView(context, mPosId, v -> listener.onAdClicked());
            mView = view;
            KsAdSDK.post(listener::onAdShowStart, 0);
            KsAdSDK.post(() -> {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                listener.onAdShowEnd();
            }, 3000);
        }
        return mView;
    }
}
