/*
 * Wraps one Kuaishou interstitial ad. show attaches this object as the interaction listener and
 * opens the ad in portrait with sound, on the activity from IAdSdk.getActivity. The ad's click,
 * show and page-dismiss callbacks become onClick, onShow and onRemove, and the other callbacks are
 * ignored.
 */
package com.dorvalio.sdk.kuaishou;

import android.view.View;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

public class InterAdInfo extends IAdInfo implements KsInterstitialAd.AdInteractionListener {
    public KsInterstitialAd mInterstitialAd;

    public InterAdInfo(KsInterstitialAd ad) {
        mSource = "快手";
        mInterstitialAd = ad;
    }

    @Override
    public void show(View viewGroup) {
        super.show(viewGroup);
        // The listener is attached only here, just before the ad is shown.
        mInterstitialAd.setAdInteractionListener(this);
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .videoSoundEnable(true)
                .build();
        mInterstitialAd.showInterstitialAd(IAdSdk.getActivity(), config);
    }

    @Override
    public void onAdClicked() {
        onClick();
    }

    @Override
    public void onAdShow() {
        onShow();
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onPageDismiss() {
        // Page dismissal, not onAdClosed, is what reports the ad as removed.
        onRemove();
    }

    @Override
    public void onVideoPlayError(int i, int i1) {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onSkippedAd() {

    }
}
