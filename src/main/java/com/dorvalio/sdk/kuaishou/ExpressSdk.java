/*
 * Loads Kuaishou config feed ads for one ad position and hands each result to the inherited
 * listener as an ExpressAdInfo. init must run before loadAd, because loadAd parses the ad id that
 * init stores.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class ExpressSdk extends IAdSdk implements KsLoadManager.FeedAdListener {
    public Context mContext;
    public String mAdId;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mContext = context.getApplicationContext();
        mAdId = adId;
        InitSdk.init(context, mAppName, alwaysDeny, appId);
    }

    @Override
    public void loadAd(int adCount) {
        // mAdId must hold a decimal number, or Long.parseLong throws NumberFormatException;
        // adCount sets how many ads are requested.
        KsScene feedScene = new KsScene.Builder(Long.parseLong(mAdId)).adNum(adCount)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(feedScene,this);
    }

    @Override
    public void onError(int i, String msg) {
        mNativeAdListener.onAdError(msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        // With no listener set, loaded ads are dropped; otherwise each one is wrapped, tagged with
        // this loader's mEcpm and mBrand, and reported separately.
        if (mNativeAdListener != null) {
            for (int j = 0; j < list.size(); j++) {
                IAdInfo info = new ExpressAdInfo(list.get(j), mContext);
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }
}
