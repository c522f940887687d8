/*
 * Loads Kuaishou rewarded video ads for one ad position and reports each non-null result to the
 * inherited listener as a RewardADInfo carrying this loader's mEcpm and mBrand. init stores the ad
 * id and starts the SDK, and loadAd needs that id to be set first.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.loader.Loader;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class RewardSdk extends IAdSdk implements KsLoadManager.RewardVideoAdListener{

    public String mAdId;

    @Override
    public void loadAd(int adCount) {
        long posId = Long.parseLong(mAdId);
        // The scene is created through the SDK's Loader and given only the position id parsed from
        // mAdId; adCount does not reach the request.
        KsScene scene = Loader.get().newInstance(KsScene.class);
        scene.setPosId(posId);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, this);
    }

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onError(int i, String msg) {
        mNativeAdListener.onAdError(msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        for (int i = 0; i < list.size(); i++) {
            KsRewardVideoAd ksRewardVideoAd = list.get(i);
            // Each null entry is skipped, and so is every entry while no listener is set.
            if(mNativeAdListener != null && ksRewardVideoAd != null){
                IAdInfo info = new RewardADInfo(ksRewardVideoAd);
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }
}
