/*
 * Holds one RewardVideoAD for the placement, created in init, and at most one current
 * RewardAdInfo. loadAd hands the current ad back while it has not timed out and otherwise fetches
 * a new one. Each load replaces mAdInfo, and the show, reward, click, complete and close callbacks
 * are forwarded to it. Calling loadAd before init reports "sdk init" as an error.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdSdk;

import java.util.Map;

public class RewardSdk extends IAdSdk implements RewardVideoADListener {
    public Context mContext;
    public String mConfirmType;
    public String mAdId;

    public static final String TAG = "RewardSdk";
    public RewardAdInfo mAdInfo;
    public RewardVideoAD mRewardVideoAD;

    @Override
    public void init(Context context, String confirmType, String appId, String adId) {
        mContext = context.getApplicationContext();
        mConfirmType = confirmType;
        mAdId = adId;
        InitSdk.init(context, appId);
        mRewardVideoAD = new RewardVideoAD(mContext, mAdId, this, true);
    }

    @Override
    public void loadAd(int count) {
        if (mRewardVideoAD != null) {
            // For example, a loaded ad not yet shown is reported again with no request; once it
            // has shown, timeout() is true and loadAD fetches a new video.
            if (mAdInfo == null || mAdInfo.timeout()) {
                mRewardVideoAD.loadAD();
            } else {
                mNativeAdListener.onAdLoaded(mAdInfo);
            }
        } else {
            mNativeAdListener.onAdError("sdk init");
        }
    }

    @Override
    public void onADLoad() {
        mAdInfo = new RewardAdInfo(mRewardVideoAD);
        mAdInfo.setPreEcpm(mEcpm);
        mAdInfo.setSdkBrand(mBrand);
        mNativeAdListener.onAdLoaded(mAdInfo);

    }

    @Override
    public void onVideoCached() {

    }

    /**
     * This and the reward, click, complete and close callbacks use mAdInfo, which only onADLoad
     * sets, so they rely on a load having finished first.
     */
    @Override
    public void onADShow() {
        mAdInfo.onShow();
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {
        mAdInfo.onReward();
    }

    @Override
    public void onADClick() {
        mAdInfo.onClick();

    }

    @Override
    public void onVideoComplete() {
        mAdInfo.onComplete();
    }

    @Override
    public void onADClose() {
        mAdInfo.onClose();
    }

    @Override
    public void onError(AdError adError) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdError(mBrand);
        }
    }
}
