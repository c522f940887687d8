// Stand-in for the GroMore mediation SDK's entry point (not the real SDK): init, config state, the fill switch and what its stand-in ads share.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    /** Set to false to make every load fail. */
    public static boolean sFill = true;
    private static boolean sConfigLoaded;
    private static final List<GMSettingConfigCallback> sCallbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        sConfigLoaded = true;
        for (GMSettingConfigCallback callback : sCallbacks) {
            post(callback::configLoad, 0);
        }
        sCallbacks.clear();
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (sConfigLoaded) {
            post(callback::configLoad, 0);
        } else if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** The error a load answers with when fill is off, or null when it may fill. */
    public static AdError noFill(String adUnitId) {
        return sFill && sConfigLoaded ? null : new AdError("no fill for " + adUnitId);
    }

    /** The bid price of an ad unit: 1 to 1000, taken from its id. */
    public static String ecpm(String adUnitId) {
        return String.valueOf(Math.floorMod(adUnitId.hashCode(), 1000) + 1);
    }

    /** A plain ad view with the test-ad text; a click on it goes to onClick. */
    public static FrameLayout adView(Context context, String adUnitId, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText("GroMore test ad " + adUnitId);
        view.addView(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
