// Stand-in for the Kuaishou ad SDK's reward video (not the real SDK): a show plays at once and grants the reward.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (mShown) {
            return;
        }
        mShown = true;
        // No video plays in this stub: start, end, reward and dismiss fire at once in one post,
        // unlike the real ad.
        KsAdSDK.post(() -> {
            if (mListener != null) {
                mListener.onVideoPlayStart();
                mListener.onVideoPlayEnd();
                mListener.onRewardVerify();
                mListener.onPageDismiss();
            }
        }, 0);
    }
}
