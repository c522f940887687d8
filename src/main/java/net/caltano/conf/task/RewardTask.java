/*
 * Describes one reward task as a bean that JsonBinder fills through its @JsonProperty setters. It
 * can also be saved to a Bundle and rebuilt from one. save writes the base fields through
 * RewardBaseInfo and then the task's own fields, and the Bundle constructor reads the same keys
 * back, so every key name has to match in both places.
 */
package net.caltano.conf.task;

import android.os.Bundle;
import android.support.annotation.Keep;

import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.json.JsonProperty;

public class RewardTask extends RewardBaseInfo<RewardTask> {
    public String type, deeplink, desc, button;
    public boolean video, inter;
    public float points;

    /**
     * A no-argument constructor is what reflective creation needs, such as the newInstance call in
     * JsonBinder.convert.
     */
    @Keep
    public RewardTask() {
    }

    public RewardTask(Bundle saved) {
        // A null Bundle leaves every field at its default: null strings, false and 0.
        if (saved != null) {
            type = saved.getString("type");
            deeplink = saved.getString("deeplink");
            desc = saved.getString("desc");
            button = saved.getString("button");
            video = saved.getBoolean("video");
            inter = saved.getBoolean("inter");
            points = saved.getFloat("points");
            // The inherited fields are read back here as well, under the keys RewardBaseInfo.save
            // writes.
            play = saved.getBoolean("play");
            ecpm = saved.getInt("ecpm");
            clicked = saved.getBoolean("clicked");
        }
    }

    @Override
    public void save(Bundle out) {
        // Writes play, ecpm and clicked first; the Bundle constructor reads them back along with
        // the task's own keys.
        super.save(out);
        out.putString("type", type);
        out.putString("deeplink", deeplink);
        out.putString("desc", desc);
        out.putString("button", button);
        out.putBoolean("video", video);
        out.putBoolean("inter", inter);
        out.putFloat("points", points);
    }

    public String getType() {
        return type;
    }

    public boolean isVideo() {
        return video;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDesc() {
        return desc;
    }

    public float getPoints() {
        return points;
    }

    public String getButton() {
        return button;
    }

    public boolean hasInterstitialAd() {
        return inter;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("video")
    public void setVideo(boolean video) {
        this.video = video;
    }

    @JsonProperty("deeplink")
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @JsonProperty("desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
        this.points = points;
    }

    @JsonProperty("button")
    public void setButton(String button) {
        this.button = button;
    }

    @JsonProperty("inter")
    public void setInter(boolean inter) {
        this.inter = inter;
    }
}
