package net.caltano.conf.user;

import android.os.Bundle;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import net.caltano.json.JsonProperty;

/**
 * What every reward carries: autoplay, the ecpm of the ad watched and whether it was clicked.
 */
public class RewardBaseInfo<T> {
    public boolean play;
    public int ecpm;
    public boolean clicked;

    public boolean isPlay() {
        return play;
    }

    @JsonProperty("play")
    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /**
     * True when the reward was handled here; false lets the fragment report it.
     */
    public boolean onReward(RewardBaseFragment fragment, T task) {
        return false;
    }

    public void save(Bundle out) {
        out.putBoolean("play", play);
        out.putInt("ecpm", ecpm);
        out.putBoolean("clicked", clicked);
    }
}
