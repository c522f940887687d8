/*
 * Base fragment for reward tasks. onCreate keeps a task set beforehand or rebuilds one through the
 * subclass's restoreRewardInfo. It then builds a RewardAdController that reports clicks and
 * rewards back to this fragment; for playable tasks with play enabled, it marks the controller
 * loading and posts message 1 to its handler after 300 ms. The reward callback copies the ad's
 * eCPM onto the task before reward() hands the task on, unless onDataLoaded already marked it
 * reported. close() hides the view and leaves the real close to onResume when the fragment is not
 * resumed.
 */
package com.dorvalio.sdk.reward;

import android.os.Bundle;
import android.view.View;

import com.dorvalio.sdk.IAdInfo;

import app.ads.install.RewardAdController;
import app.reward.ui.AdConfig;
import app.common.DataLoadListener;
import app.base.BaseFragment;

import net.caltano.conf.user.RewardBaseInfo;

public abstract class RewardBaseFragment<T extends RewardBaseInfo> extends BaseFragment implements RewardAdController.ClickRewardListener, DataLoadListener {

    public static final String TAG = "RewardBaseFragment";

    /**
     * Read only when onCreate builds the controller, so a subclass must change it before
     * super.onCreate runs.
     */
    public String mSpotName = "default";
    public T mRewardTask;

    public RewardAdController mAdController;

    public boolean mHasReported = false;
    public boolean mCloseOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A task set before onCreate wins over saved state; restoreRewardInfo must not return null
        // because the next lines dereference the task.
        if (mRewardTask == null) {
            mRewardTask = restoreRewardInfo(savedInstanceState);
        }
        mAdController = new RewardAdController(getContext(), this, mSpotName);
        if (mRewardTask.isPlay() && AdConfig.instance.isPlayEnabled()) {
            mAdController.loading = true;
            mAdController.handler.sendEmptyMessageDelayed(1, 300L);
        }
    }

    public abstract T restoreRewardInfo(Bundle savedInstanceState);

    @Override
    public void onDataLoaded(int dataSource) {
        // Only a non-negative source that arrives while the controller is showing an ad counts as
        // reported.
        if (dataSource >= 0 && mAdController != null && mAdController.showing) {
            mHasReported = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdController != null) {
            mAdController.finishIfExpired();
        }
        if (mCloseOnResume) {
            super.close();
        }
    }

    @Override
    public void onReward() {
        if (mAdController != null) {
            IAdInfo adInfo = mAdController.rewardAd;
            // Uses -1 when the controller holds no ad.
            mRewardTask.setEcpm(adInfo != null ? adInfo.getEcpm() : -1);
        }
        reward();
    }

    /**
     * Clears the controller's per-show flags and the reported mark so a new show can reward again;
     * onCreate must have run first.
     */
    public void reset() {
        mAdController.showing = false;
        mAdController.removed = false;
        mAdController.rewarded = false;
        mAdController.retryCount = 0;
        mHasReported = false;
    }

    public void reward() {
        if (!mHasReported) {
            // If the task does not handle the reward itself, it is reported through a RewardApi
            // with this fragment as the listener, which then shows the reward.
            if (!mRewardTask.onReward(this, mRewardTask)) {
                AdConfig.instance.newRewardApi(getContext(), this)
                        .showReward(mRewardTask);
            }
        }
    }

    @Override
    public boolean close() {
        if (isResumed()) {
            super.close();
        } else {
            try {
                getView().setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
            // onResume picks this up and finishes the close once the fragment is resumed.
            mCloseOnResume = true;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Closes at once through the superclass, skipping the deferred-close path.
        super.close();
        return true;
    }

    @Override
    public void onClick() {
        mRewardTask.setClicked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdController != null) {
            mAdController.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mRewardTask.save(outState);
    }
}
