/*
 * A progress bar that is never shown; it turns installer progress into a percentage sent to a
 * ProgressListener.
 */
package app.gamecenter;

import android.content.Context;
import android.widget.ProgressBar;

public class GameProgressBar extends ProgressBar {

    public int progress, max = 100;

    public String tag;

    public ProgressListener listener;

    public GameProgressBar(Context context, String tag, ProgressListener listener) {
        super(context);
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public synchronized int getMax() {
        return max;
    }

    @Override
    public void setMax(int max) {
        // max only grows, starting from 100.
        if (max > this.max) this.max = max;
    }

    @Override
    public void setProgress(int progress) {
        // Each call adds to a running total: with max 200, calls of 50 and 30 give 80 and report
        // 40 percent as type 2; the long multiply keeps large totals from overflowing.
        if (progress > 0) {
            this.progress += progress;
            progress = (int) (this.progress * 100L / max);
            if (listener != null) listener.onProgress(tag, 2, progress);
        }
    }

    /**
     * Visibility changes are ignored.
     */
    @Override
    public void setVisibility(int visibility) {
    }
}
