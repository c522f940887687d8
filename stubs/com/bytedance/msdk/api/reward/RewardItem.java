// Stand-in for the GroMore mediation SDK's reward result (not the real SDK).
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean mVerified;

    public RewardItem(boolean verified) {
        mVerified = verified;
    }

    public boolean rewardVerify() {
        return mVerified;
    }
}
