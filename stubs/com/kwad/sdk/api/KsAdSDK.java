// Stand-in for the Kuaishou ad SDK's entry point (not the real SDK): init, the fill switch and what its stand-in ads share.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsAdSDK {
    /** Set to false to make every load answer with an error. */
    public static boolean sFill = true;
    private static SdkConfig sConfig;

    public static void init(Context context, SdkConfig config) {
        sConfig = config;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }

    /** A load fills once init ran and fill is on. */
    static boolean canFill() {
        return sFill && sConfig != null;
    }

    static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** A plain ad view with the test-ad text; a click on it goes to onClick. */
    static FrameLayout adView(Context context, long posId, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText("Kuaishou test ad " + posId);
        view.addView(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
