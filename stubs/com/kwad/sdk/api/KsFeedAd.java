// Stand-in for the Kuaishou ad SDK's feed (template) ad (not the real SDK): a FrameLayout with a test-ad text.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final long mPosId;
    private AdInteractionListener mListener;
    private View mView;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsFeedAd(long posId) {
        mPosId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /** The ad's one view, made on the first call. */
    public View getFeedView(Context context) {
        if (mView == null) {
            mView = KsAdSDK.adView(context, mPosId, v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            KsAdSDK.post(() -> {
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }, 0);
        }
        return mView;
    }
}
