// Stand-in for the Pangle ad SDK's entry point (not the real SDK): init, the fill switch and what its stand-in ads share.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTAdSdk {
    /** Set to false to make every load answer with an error. */
    public static boolean sFill = true;
    private static boolean sInitSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sInitSuccess = true;
        post(callback::success, 0);
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** A plain ad view with the test-ad text; a click on it goes to onClick. */
    static FrameLayout adView(Context context, String codeId, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText("Pangle test ad " + codeId);
        view.addView(text);
        view.setOnClickListener(onClick);
        return view;
    }
}
