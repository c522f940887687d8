/*
 * Holds one points-task configuration filled from JSON setters, and tracks shown keys in a set
 * shared by every instance. Clicks feed keys into that set through markShown. Some JSON keys are
 * accepted only so that they parse, and their values are dropped.
 */
package net.caltano.ads.conf;

import android.content.Context;
import android.support.annotation.Keep;

import com.dorvalio.sdk.IAdPoints;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.caltano.json.JsonProperty;

public class PointsTask implements IAdPoints {

    /**
     * Static, so all PointsTask instances add to and clear the same set, even if their maxShown
     * values differ.
     */
    public static Set<String> shownKeys = new HashSet<>();

    public int delay = 1000;
    public boolean enabled = false;
    public Set<String> brands = new HashSet<>();
    public String type;
    public String clickKey;
    public int maxShown = 3;

    @Keep
    public PointsTask() {
    }

    /**
     * Clears the set once it reaches maxShown, then adds. With maxShown 3, keys a, b and c fill
     * it, and d empties it so it holds only d. A duplicate key does not grow the set.
     */
    public void markShown(Context context, String key) {
        if (shownKeys.size() >= maxShown) {
            shownKeys.clear();
        }
        shownKeys.add(key);
    }

    @Override
    public int getDelay() {
        return delay;
    }

    @JsonProperty("delay")
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @JsonProperty("brand")
    public void setBrand(String brand) {
        // Adds to any brands already present and does no trimming, so "x, y" stores "x" and " y".
        String brands[] = brand.split(",");
        Collections.addAll(this.brands, brands);
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("points")
    public void setPoints(float points) {
    }

    @JsonProperty("id")
    public void setId(String id) {
    }

    @JsonProperty("interval")
    public void setInterval(int interval) {
    }

    public String getType() {
        return type;
    }

    @Override
    public void setIsShowing(boolean isShowing) {

    }

    @Override
    public void onClick(Context context) {
        markShown(context, clickKey);
    }
}
