package app.core.ui.lifecycle;

import android.app.Activity;

import app.core.stats.DebugFlags;

/**
 * Reports when the main screen starts and how long it stayed.
 */
public class AppLifecycle {

    public static long startedAt;

    public static void start(Activity activity) {
        startedAt = System.currentTimeMillis();
        DebugFlags.report("app_start", activity.getClass().getSimpleName(), "", "");
    }

    public static void stop() {
        DebugFlags.report("app_stop", String.valueOf((System.currentTimeMillis() - startedAt) / 1000), "", "");
    }
}
