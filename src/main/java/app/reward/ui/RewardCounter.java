/*
 * Holds the two values a JSON binder fills through the annotated setters, "level" and "bank".
 * @Keep keeps the no-argument constructor so the binder can still create it reflectively.
 */
package app.reward.ui;

import android.support.annotation.Keep;

import net.caltano.json.JsonProperty;

/**
 * The level videos left and the bonus in the bank.
 */
public class RewardCounter {
    public int level;
    public float bank;

    @Keep
    public RewardCounter() {
    }

    public int getLevel() {
        return level;
    }

    public float getBank() {
        return bank;
    }

    @JsonProperty("level")
    public void setLevel(int level) {
        this.level = level;
    }

    @JsonProperty("bank")
    public void setBank(float bank) {
        this.bank = bank;
    }
}
