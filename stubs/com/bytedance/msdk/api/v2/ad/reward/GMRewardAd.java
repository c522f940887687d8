// Stand-in for the GroMore mediation SDK's reward video (not the real SDK): loads from the ad unit id, a show plays at once.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String mAdUnitId;
    private GMRewardedAdListener mListener;
    private boolean mReady;

    public GMRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.noFill(mAdUnitId);
            mReady = error == null;
            if (mReady) {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            } else {
                callback.onRewardVideoLoadFail(error);
            }
        }, 0);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public String getPreEcpm() {
        return GMMediationAdSdk.ecpm(mAdUnitId);
    }

    public void showRewardAd(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        // Unlike the real SDK, where these arrive as the user watches and closes the video, this
        // stub fires show, completion, reward and close together in one post.
        GMMediationAdSdk.post(() -> {
            if (mListener != null) {
                mListener.onRewardedAdShow();
                mListener.onVideoComplete();
                mListener.onRewardVerify(new RewardItem(true));
                mListener.onRewardedAdClosed();
            }
        }, 0);
    }

    public void destroy() {
        mReady = false;
    }
}
