/*
 * Holds a toast's message, background and display length, filled from JSON keys msg, bg and
 * duration.
 */
package net.caltano.conf.alert;

import android.support.annotation.Keep;
import android.widget.Toast;

import net.caltano.json.JsonProperty;

public class ToastInfo {

    public String background;
    /**
     * Stays LENGTH_SHORT when the JSON has no duration key.
     */
    public int duration = Toast.LENGTH_SHORT;
    public String message;

    @Keep
    public ToastInfo() {
    }

    public String getBackground() {
        return background;
    }

    public int getDuration() {
        return duration;
    }

    public String getMessage() {
        return message;
    }

    @JsonProperty("bg")
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * The JSON value is a flag: true selects LENGTH_LONG and false selects LENGTH_SHORT.
     */
    @JsonProperty("duration")
    public void setDuration(boolean duration) {
        this.duration = duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    @JsonProperty("msg")
    public void setMessage(String message) {
        this.message = message;
    }

}
