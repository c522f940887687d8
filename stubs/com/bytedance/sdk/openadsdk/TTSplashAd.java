// Stand-in for the Pangle ad SDK's splash (not the real SDK): its view shows for 3 s once taken, then the time is over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {
    private final View mView;
    private AdInteractionListener mListener;
    private boolean mStarted;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context, String codeId) {
        mView = TTAdSdk.adView(context, codeId, v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, 1);
            }
        });
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getSplashView() {
        if (!mStarted) {
            mStarted = true;
            TTAdSdk.post(() -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, 1);
                }
            }, 0);
            // This stub never calls onAdSkip; after 3000 ms it detaches the view itself and
            // reports time over, whereas the real splash offers a skip.
            TTAdSdk.post(() -> {
                if (mView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                if (mListener != null) {
                    mListener.onAdTimeOver();
                }
            }, 3000);
        }
        return mView;
    }
}
