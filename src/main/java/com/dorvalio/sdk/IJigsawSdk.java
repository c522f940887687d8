/*
 * Base for a wrapper that plays a reward video inside a given Activity and container. It turns the
 * generic init and loadAd into final no-ops, so subclasses start through the Activity-based init.
 * Video load, error and show are reported through the abstract callbacks.
 */
package com.dorvalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public abstract class IJigsawSdk extends IAdSdk {

    public OnJigsawRewardListener mOnJigsawRewardListener;



    public IJigsawSdk() {
    }


    public abstract void onVideoLoaded();

    public abstract void onVideoError(int code);

    public abstract void onVideoShow(final IRewardAdInfo rewardAdInfo);

    public abstract void init(Activity activity, ViewGroup adContainer, String pkgName, String activityName);



    @Override
    @Deprecated
    public final void init(Context context, String confirmType, String appId, String adId) {

    }

    @Override
    @Deprecated
    public final void loadAd(int ecpm) {
    }


    public void setOnJigsawRewardListener(OnJigsawRewardListener onJigsawRewardListener) {
        this.mOnJigsawRewardListener = onJigsawRewardListener;
    }

    public interface OnJigsawRewardListener {
        public void onStart();

        public void loadVideo();

        public void showVideo();

        public void onStop();
    }



}
