// Stand-in for the GDT ad SDK's entry point (not the real SDK): init, the fill switch and what its stand-in ads share.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class GDTAdSdk {
    /** Set to false to make every load answer "no ad". */
    public static boolean sFill = true;
    public static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }

    /** A load fills once init ran and fill is on. */
    public static boolean canFill() {
        return sFill && sAppId != null;
    }

    public static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** Puts the test-ad text for the placement into an ad view. */
    public static void label(ViewGroup view, String posId) {
        TextView text = new TextView(view.getContext());
        text.setText("GDT test ad " + posId);
        view.addView(text);
    }
}
