/*
 * Starts the shared mediation SDK and builds one muted rewarded-video slot at init, which every
 * load reuses. loadAd creates a fresh rewarded ad for the current activity and hands it, the slot
 * and the app listener to a new RewardAdInfo. Loads are skipped until the shared settings have
 * loaded.
 */
package com.dorvalio.sdk.gromore;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.dorvalio.sdk.IAdSdk;

import app.common.AppConfig;

import java.util.HashMap;

public class RewardSdk extends IAdSdk {
    public static final String TAG = "RewardSdk";
    public String mAdId;
    public GMAdSlotRewardVideo mAdSlot;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);
        // The custom data map stays empty, and the slot carries a reward amount of 10 along with
        // the app-wide user id read once at init.
        HashMap<String, String> map = new HashMap<>();
        mAdSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(map)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(10)  //奖励的数量
                .setUserID(AppConfig.uid)//用户id
                .setOrientation(1) //设置期望视频播放的方向
                .build();
    }

    @Override
    public void loadAd(int size) {
        if (!InitSdk.configLoaded())
            return;

        // A new ad object is created for each load, so each RewardAdInfo holds its own ad and
        // destroys only that one.
        GMRewardAd ad = new GMRewardAd(getActivity(), mAdId);
        RewardAdInfo info = new RewardAdInfo(ad);
        info.setPreEcpm(mEcpm);
        info.setSdkBrand(mBrand);
        info.load(mAdSlot, mNativeAdListener);
    }
}
