/*
 * Wraps one Kuaishou rewarded video ad. show attaches this object as the listener and plays the ad
 * in portrait with sound, on the activity from IAdSdk.getActivity. The SDK callbacks then map onto
 * the inherited lifecycle: start to onShow, end to onComplete, reward verification to onReward and
 * click to onClick, while page dismiss and skip-to-end both map to onClose.
 */
package com.dorvalio.sdk.kuaishou;

import android.view.View;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.IRewardAdInfo;

public class RewardADInfo extends IRewardAdInfo  implements KsRewardVideoAd.RewardAdInteractionListener{

    public KsRewardVideoAd mRewardAd;

    public RewardADInfo(KsRewardVideoAd ad) {
        mSource = "快手";
        mRewardAd = ad;
    }


    @Override
    public void show(View viewGroup) {
        super.show(viewGroup);
        mRewardAd.setRewardAdInteractionListener(this);
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .videoSoundEnable(true)
                .build();
        mRewardAd.showRewardVideoAd(IAdSdk.getActivity(), config);
    }

    @Override
    public void onAdClicked() {
        onClick();
    }

    @Override
    public void onPageDismiss() {
        onClose();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        // A playback error removes the ad instead of closing it.
        onRemove();
    }

    @Override
    public void onVideoPlayEnd() {
        onComplete();
    }

    @Override
    public void onVideoPlayStart() {
        onShow();
    }

    @Override
    public void onVideoSkipToEnd(long l) {
        // Skipping to the end closes the ad the same way a page dismiss does.
        onClose();
    }

    @Override
    public void onRewardVerify() {
        onReward();
    }

    @Override
    public void onRewardStepVerify(int i, int i1) {

    }
}
