/*
 * Drives rewarded-video requests for one placement. The constructor picks the eCPM loader or the
 * pool loader and may preload. requestAd registers with the loader and polls with handler message
 * 0 every 1.5 seconds; each poll, and each loader callback, runs showOrLoad until an ad shows.
 * scheduleRequest queues message 1, which calls requestAd later. The reward is granted once,
 * either from the ad's callbacks or when the ad is closed 15 seconds after showing. The showing,
 * rewarded, removed and loading flags gate this flow, and release detaches the controller.
 */
package app.ads.install;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvalio.sdk.IRewardAdInfo;

import core.util.text.log.LogUtils;
import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;
import app.base.BaseActivity;
import app.util.DateUtil;

public class RewardAdController implements Handler.Callback,
        AdLoader.LoadListener,
        IRewardAdInfo.OnRewardListener {
    public final String          placementId;
    public       Context         context;
    public       AdLoader        adLoader;
    public       Handler         handler;
    public       IRewardAdInfo   rewardAd;
    public       RewardListener  listener;
    public       long            lastShowTime;
    public       long            lastRequestTime;

    /**
     * Set while a request from scheduleRequest is pending and cleared by onResumed; it silences
     * the request toast.
     */
    public boolean loading;
    public boolean showing   = false;
    public boolean rewarded  = false;
    /**
     * Set by onRemove; closing the ad after that grants no reward.
     */
    public boolean removed   = false;
    /**
     * Counts the preloads started for the current request; reset by requestAd and capped at two.
     */
    public int     retryCount;

    public RewardAdController(Context context, RewardListener listener, String placementId) {
        this.retryCount = 0;
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.placementId = placementId;
        this.handler = new Handler(this);
        // adLoader is always null at this point, so the choice runs once per controller: the eCPM
        // loader when the prefs enable flow and list an adx for reward, otherwise the pool loader.
        if (adLoader == null) {
            AdPrefs prefs = AdPrefs.getInstance(this.context);
            if (prefs.isFlowEnabled() && prefs.hasAdx("reward")) {
                adLoader = EcpmAdLoader.getInstance(this.context, "reward", this.placementId);
            } else {
                adLoader = AdPoolLoader.getInstance(this.context, "reward", this.placementId);
            }
            if (prefs.getBoolean("preload_enabled", true)) {
                adLoader.preload();
            }
        }
    }

    public final void showOrLoad(String brand) {
        // Message 0 is the 1.5-second poll; removing it first keeps at most one pending.
        this.handler.removeMessages(0);
        if (!this.showing) {
            String sdkName = this.adLoader.getSdkName();
            LogUtils.logLine("hasAd.", sdkName, ":").append(this.adLoader.hasAd(sdkName)).toString();
            // Show once an ad is ready or the request has waited 4 seconds
            if (this.adLoader.hasAd(sdkName) || DateUtil.isTimeout(this.lastRequestTime, 4000L)) {
                this.rewardAd = (IRewardAdInfo) this.adLoader.getAdInfo(false);
                if (this.rewardAd != null) {
                    LogUtils.log("show:", this.rewardAd, "-").append(this.lastShowTime).toString();
                    if (!this.showing) {
                        // Set before show so that polls and callbacks during show cannot start a
                        // second one.
                        this.showing = true;
                        this.handler.removeMessages(0);
                        this.lastShowTime = System.currentTimeMillis();
                        IRewardAdInfo ad = this.rewardAd;
                        ad.setOnRewardListener(this);
                        ad.show(new View(context));
                        BaseActivity.showToast("正在加载视频…");
                    }
                } else {
                    // no ad yet after the wait: keep polling, so one that loads later still shows
                    this.handler.sendEmptyMessageDelayed(0, 1500L);
                }
                LogUtils.log("loadOrShowAd.show:", brand).append(this.rewardAd).toString();
            } else {
                // Preloads only for a poll or for a callback naming the current SDK, and at most
                // twice per request.
                if (this.retryCount < 2 && (brand == null || sdkName.equals(brand))) {
                    this.retryCount++;
                    this.adLoader.preload();
                }
                this.handler.sendEmptyMessageDelayed(0, 1500L);
            }
        } else {
            // While showing, a pending request from scheduleRequest is dropped.
            this.handler.removeMessages(1);
        }
    }

    /**
     * Stops both messages and detaches this controller from the loader's listeners and from the
     * shown ad.
     */
    public void release() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        if (this.adLoader != null) {
            this.adLoader.listeners.remove(this);
        }
        if (this.rewardAd != null) {
            this.rewardAd.setOnRewardListener(null);
        }
    }

    public interface RewardListener {
        void onReward();
    }

    public interface ClickRewardListener extends RewardListener {
        void onClick();
    }

    /**
     * Registers once as a loader listener, stamps the time for showOrLoad's 4-second wait,
     * replaces both pending messages with one poll in 1.5 seconds, then tries at once unless an ad
     * is showing.
     */
    public final void requestAd() {
        if (!this.loading) {
            BaseActivity.showToast("正在请求视频…");
        }
        if (!this.adLoader.listeners.contains(this)) {
            this.adLoader.listeners.add(this);
        }
        this.lastRequestTime = System.currentTimeMillis();
        this.handler.removeMessages(1);
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, 1500L);
        if (this.rewarded) {
            grantReward();
        } else if (!this.showing) {
            this.showing = false;
            this.retryCount = 0;
            showOrLoad(null);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Both messages are ignored once an ad is showing or the reward is granted, which ends the
        // polling.
        if (!this.showing && !this.rewarded) {
            if (message.what == 1) {
                requestAd();
            } else if (message.what == 0) {
                if (!this.loading) {
                    BaseActivity.showToast("正在请求视频…");
                }
                showOrLoad(null);
            }
        }
        return false;
    }

    // Closing the ad at least 15 seconds after it was shown counts as a reward
    public void finishIfExpired() {
        // E.g. an ad shown at 10 s and closed at 27 s grants the reward; one closed at 20 s only
        // clears lastShowTime.
        if (this.removed || this.rewarded || this.lastShowTime <= 0 || !DateUtil.isTimeout(this.lastShowTime, 15000L)) {
            this.lastShowTime = 0;
        } else {
            grantReward();
        }
        // Cleared in every case so that a later requestAd can show again.
        this.showing = false;
    }

    public void scheduleRequest(long delayMillis) {
        // Message 1 calls requestAd after the delay.
        this.loading = true;
        this.handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    @Override
    public void onAdLoaded(String brand, String slot, boolean loaded) {
        // Each loader result, success or failure, re-runs showOrLoad; the brand lets it skip
        // preloads for results from other SDKs.
        showOrLoad(brand);
    }

    public void onResumed() {
        this.loading = false;
        // On resume, a show older than 3 seconds is treated as over, and the request runs again.
        if (this.showing && DateUtil.isTimeout(this.lastShowTime, 3000L)) {
            this.showing = false;
        }
        requestAd();
    }

    public final void grantReward() {
        // The reward is given at most once per controller; listener errors are swallowed and also
        // skip recording the show.
        if (!this.rewarded) {
            this.rewarded = true;
            if (this.listener != null) {
                try {
                    this.listener.onReward();
                    this.adLoader.recordShow();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick() {
        // Only a ClickRewardListener hears the click, and every click also grants the reward.
        if (!(this.listener == null || !(this.listener instanceof ClickRewardListener))) {
            ((ClickRewardListener) this.listener).onClick();
        }
        grantReward();
    }

    @Override
    public void onClose() {
        finishIfExpired();
    }

    @Override
    public void onComplete() {
        grantReward();
    }

    @Override
    public void onRemove() {
        this.removed = true;
    }

    @Override
    public void onReward() {
        grantReward();
    }

    @Override
    public void onShow() {
        this.showing = true;
    }
}
