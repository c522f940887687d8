// Stand-in for the GroMore mediation SDK's ad slot settings (not the real SDK): keeps the ad count, accepts the rest.
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotBase {
    public int adCount = 1;

    /** One builder for all slot kinds; each kind's Builder hands in its own slot. */
    public static class Builder<S extends GMAdSlotBase> {
        private final S mSlot;

        Builder(S slot) {
            mSlot = slot;
        }

        public Builder<S> setAdCount(int count) {
            mSlot.adCount = count;
            return this;
        }

        /**
         * Apart from setAdCount, every setter in this builder ignores its argument and returns the
         * builder, where the real SDK keeps the value for the request.
         */
        public Builder<S> setImageAdSize(int width, int height) {
            return this;
        }

        public Builder<S> setBannerSize(int size) {
            return this;
        }

        public Builder<S> setRefreshTime(int seconds) {
            return this;
        }

        public Builder<S> setAllowShowCloseBtn(boolean allow) {
            return this;
        }

        public Builder<S> setAdStyleType(int type) {
            return this;
        }

        public Builder<S> setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder<S> setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder<S> setAdmobNativeAdOptions(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder<S> setMuted(boolean muted) {
            return this;
        }

        public Builder<S> setVolume(float volume) {
            return this;
        }

        public Builder<S> setCustomData(Map<String, String> data) {
            return this;
        }

        public Builder<S> setRewardName(String name) {
            return this;
        }

        public Builder<S> setRewardAmount(int amount) {
            return this;
        }

        public Builder<S> setUserID(String userId) {
            return this;
        }

        public Builder<S> setOrientation(int orientation) {
            return this;
        }

        public Builder<S> setSplashPreLoad(boolean preload) {
            return this;
        }

        public Builder<S> setTimeOut(int millis) {
            return this;
        }

        public Builder<S> setSplashButtonType(int type) {
            return this;
        }

        public Builder<S> setDownloadType(int type) {
            return this;
        }

        public S build() {
            return mSlot;
        }
    }
}
