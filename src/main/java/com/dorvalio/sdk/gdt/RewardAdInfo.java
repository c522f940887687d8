/*
 * Wraps the RewardVideoAD that RewardSdk shares with it. It counts as timed out when the base
 * class says so or the SDK reports the video already shown, and show plays the video without using
 * the given view.
 */
package com.dorvalio.sdk.gdt;

import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.dorvalio.sdk.IRewardAdInfo;

public class RewardAdInfo extends IRewardAdInfo {
    public RewardAdInfo(RewardVideoAD rewardVideoAD) {
        mSource = "广点通";
        mRewardVideoAD = rewardVideoAD;
    }

    public RewardVideoAD mRewardVideoAD;

    @Override
    public boolean timeout() {
        return super.timeout() || mRewardVideoAD.hasShown();
    }

    @Override
    public void show(View view) {
        mRewardVideoAD.showAD();
    }
}
