/*
 * Reward ad that forwards each lifecycle event to an optional OnRewardListener, on top of the base
 * reporting for show and click.
 */
package com.dorvalio.sdk;

public abstract class IRewardAdInfo extends IAdInfo {


    public OnRewardListener mOnRewardListener;


    @Override
    public void onShow() {
        super.onShow();
        // Read once into a local, so the null check and the call use the same listener even if the
        // field is reset in between.
        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onShow();
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onClick();
        }
    }

    @Override
    public void onClose() {
        // The base onClose does nothing, so only the listener is told.
        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onClose();
        }
    }

    @Override
    public void onRemove() {
        // Sets the flag itself instead of calling super, then notifies the listener.
        mRemoved = true;

        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onRemove();
        }
    }

    public void onReward() {
        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onReward();
        }
    }

    public void onComplete() {
        OnRewardListener toRewardListener = mOnRewardListener;
        if (toRewardListener != null) {
            toRewardListener.onComplete();
        }
    }

    @Override
    public boolean timeout() {
        // A reward ad is single-use: once shown it counts as expired at once; otherwise the base
        // 90-hour limit applies.
        return mHasShow || super.timeout();
    }

    public void setOnRewardListener(OnRewardListener listener) {
        this.mOnRewardListener = listener;
    }

    public interface OnRewardListener {
        public void onClick();

        public void onShow();

        public void onClose();

        public void onRemove();

        public void onReward();

        public void onComplete();
    }

}
