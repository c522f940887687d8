/*
 * Wraps one rewarded video ad, acting as its load callback and, once show is called, its playback
 * listener. RewardSdk creates it and calls load with a shared slot and the app listener. Load
 * results go to that listener. Playback events drive the IRewardAdInfo hooks for show, click,
 * complete, reward and close, and reward fires only for a verified RewardItem. A skipped video and
 * a video error both route to onRemove.
 */
package com.dorvalio.sdk.gromore;

import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.IRewardAdInfo;

public class RewardAdInfo extends IRewardAdInfo implements GMRewardedAdListener, GMRewardedAdLoadCallback {

    public GMRewardAd mRewardAd;
    public IAdListener mNativeAdListener;

    @Override
    public boolean hasShow() {
        // The ad counts as shown once the base flag is set or once the SDK no longer reports it
        // ready.
        return mHasShow || !mRewardAd.isReady();
    }

    @Override
    public boolean removed() {
        // Each call to removed also destroys the SDK ad, whatever the value of the flag.
        mRewardAd.destroy();
        return mRemoved;
    }

    public RewardAdInfo(GMRewardAd ad) {
        mRewardAd = ad;
    }

    @Override
    public int getEcpm() {
        int price = -1;
        try {
            price = (int) Float.parseFloat(mRewardAd.getPreEcpm());
        } catch (Exception e) {
        }
        return price;
    }

    public void load(GMAdSlotRewardVideo adSlot, IAdListener listener) {
        // The listener is stored before loadAd, because the load callbacks report through it.
        this.mNativeAdListener = listener;
        mRewardAd.loadAd(adSlot, this);
    }

    @Override
    public void show(View view) {
        super.show(view);
        // The playback listener is attached only at show time, after the base show and before the
        // video is shown over the current activity.
        mRewardAd.setRewardAdListener(this);
        mRewardAd.showRewardAd(IAdSdk.getActivity());
    }

    @Override
    public void onRewardVideoAdLoad() {
        mNativeAdListener.onAdLoaded(this);
    }

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        // The failure is reported under the brand from getSdkBrand, and the AdError is dropped.
        mNativeAdListener.onAdError(getSdkBrand());
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardedAdShow() {
        onShow();
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
    }

    @Override
    public void onRewardClick() {
        onClick();
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // Only a verified reward counts.
        if (rewardItem.rewardVerify()) {
            onReward();
        }
    }

    @Override
    public void onSkippedVideo() {
        onRemove();
    }

    @Override
    public void onVideoComplete() {
        onComplete();
    }

    @Override
    public void onVideoError() {
        onRemove();
    }

    @Override
    public void onRewardedAdClosed() {
        // The reward was reported when verified; the close is reported either way.
        onClose();
    }
}
