/*
 * Loads Kuaishou interstitial ads for one ad position and reports each one to the inherited
 * listener as an InterAdInfo, tagged with this loader's mEcpm and mBrand. init stores the context,
 * confirm type and ad id and starts the SDK; loadAd then parses that id and requests adCount ads.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class InterSdk extends IAdSdk implements KsLoadManager.InterstitialAdListener {
    public String mConfirmType;
    public String mAdId;
    public Context mContext;

    @Override
    public void init(Context context, String alwaysDeny, String appId, String adId) {
        mContext = context.getApplicationContext();
        // alwaysDeny is kept as mConfirmType and passed to InitSdk, which turns it into the
        // notification flag.
        mConfirmType = alwaysDeny;
        mAdId = adId;

        InitSdk.init(context, mAppName, mConfirmType, appId);
    }

    @Override
    public void loadAd(int adCount) {
        // mAdId must parse as a long, so init has to run first.
        KsScene interstitialScene = new KsScene.Builder(Long.parseLong(mAdId)).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(interstitialScene, this);
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onError(int i, String s) {
        mNativeAdListener.onAdError(s);
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // Ads that arrive while no listener is set are dropped.
        if(mNativeAdListener != null){
            for (int i = 0; i < list.size(); i++) {
                IAdInfo info = new InterAdInfo(list.get(i));
                info.setPreEcpm(mEcpm);
                info.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(info);
            }
        }
    }
}
