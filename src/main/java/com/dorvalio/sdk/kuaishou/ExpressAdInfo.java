/*
 * Wraps one Kuaishou feed ad as an IAdInfo and registers itself as the ad's interaction listener,
 * so that clicks reach the inherited onClick; the other callbacks do nothing.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.dorvalio.sdk.IAdInfo;

public class ExpressAdInfo extends IAdInfo implements KsFeedAd.AdInteractionListener {

    public KsFeedAd mFeedAd;
    public Context mContext;

    public ExpressAdInfo(KsFeedAd feedAd, Context context) {
        mFeedAd = feedAd;
        // Holds the application context, not the caller's, for building the feed view.
        mContext = context.getApplicationContext();
        mFeedAd.setAdInteractionListener(this);
    }

    @Override
    public void onDislikeClicked() {

    }

    @Override
    public void onAdClicked() {
        onClick();
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public ViewGroup getAdLayout() {
        // Asks the SDK for the feed view on each call and casts it to ViewGroup.
        return (ViewGroup) mFeedAd.getFeedView(mContext);
    }
}
