package app.reward.ui;

import android.content.Context;

import app.ads.install.AdPrefs;
import app.bootstrap.BaseApplication;
import app.common.DataLoadListener;

/**
 * Reward video settings: autoplay follows the ads store's "auto_play" key (on by default), and the
 * reward is reported through a RewardApi.
 */
public class AdConfig {

    public static final AdConfig instance = new AdConfig();

    public boolean isPlayEnabled() {
        return AdPrefs.getInstance(BaseApplication.instance).getBoolean("auto_play", true);
    }

    public RewardApi newRewardApi(Context context, DataLoadListener listener) {
        return new RewardApi(context, listener);
    }
}
