/*
 * When the automatic video grants its reward, builds an "auto" video RewardTask with the ad's eCPM
 * and passes it to RewardApi to show.
 */
package app.core.ui;

import com.dorvalio.sdk.IRewardAdInfo;

import app.ads.install.RewardAdController;
import app.reward.ui.RewardApi;

import net.caltano.conf.task.RewardTask;
import net.caltano.eliminate.MainActivity;

/**
 * Reports the reward of the home screen's automatic video.
 */
public class RewardCallback implements RewardAdController.RewardListener {

    public final MainActivity activity;

    public RewardCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReward() {
        RewardTask task = new RewardTask();
        task.setType("auto");
        task.setVideo(true);
        IRewardAdInfo ad = MainActivity.getAutoVideoController(activity).rewardAd;
        // An eCPM of -1 is sent when the controller holds no reward ad.
        task.setEcpm(ad != null ? ad.getEcpm() : -1);
        new RewardApi(activity, null).showReward(task);
    }
}
