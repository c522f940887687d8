// Stand-in for the GDT ad SDK's reward video (not the real SDK): loads from the placement id, a show plays at once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the real SDK, showAD plays nothing: it fires show, completion, reward and close at once,
 * one show per load, and volumeOn is ignored.
 */
public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.canFill()) {
                mListener.onError(new AdError(5004, "no ad for " + mPosId));
                return;
            }
            mLoaded = true;
            mShown = false;
            mListener.onADLoad();
            mListener.onVideoCached();
        }, 0);
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        if (!mLoaded || mShown) {
            return;
        }
        mShown = true;
        GDTAdSdk.post(() -> {
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onVideoComplete();
            Map<String, Object> map = new HashMap<>();
            map.put("transId", mPosId + "-" + System.currentTimeMillis());
            mListener.onReward(map);
            mListener.onADClose();
        }, 0);
    }
}
