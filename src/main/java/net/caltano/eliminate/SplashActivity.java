/*
 * Shows one splash ad and then closes itself. onCreate posts message 1, and its handler picks the
 * next ad brand, builds that brand's SDK, initialises it and posts message 0 to finish after 4500
 * ms. The SDK calls back through ISplashListener: onPresent cancels the timeout, onError tries
 * another brand, and onClick and onDismiss close the screen. brandIndex is shared by the first
 * pick and by the retries.
 */
package net.caltano.eliminate;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvalio.sdk.ISplashListener;
import com.dorvalio.sdk.ISplashSdk;
import com.dorvalio.sdk.gdt.SplashSdk;

import app.ads.install.AdPrefs;
import app.common.AppConfig;
import app.core.stats.DebugFlags;
import app.core.ui.SkipListener;
import lib.plugin.loader.PluginManager;

import net.caltano.conf.user.UserContext;

public class SplashActivity extends Activity implements ISplashListener, Handler.Callback, View.OnClickListener {

    public ISplashSdk sdk;
    public ViewGroup splashContainer;
    public TextView skipView;
    public Handler handler;
    public AdPrefs preferenceStore;
    /**
     * Next position in the brand list; it wraps to 0 when it runs past the end.
     */
    public int brandIndex = 0;
    /**
     * Brand chosen by the first load. Retries compare against it but never update it.
     */
    public String lastBrand;
    /**
     * Counts retries started by onError; capped at 5.
     */
    public int errorCount = 0;

    /**
     * Returns false when sdk is null or any step throws. The skip view's listener is replaced with
     * this activity, and the ids are looked up for the current brand.
     */
    public final boolean initSdk() {
        if (sdk != null)
            try {
                skipView.setOnClickListener(this);
                sdk.setSplashListener(this);
                String brand = sdk.getBrand();
                String sid = preferenceStore.getSid(brand, "splash");
                String aid = preferenceStore.getAid(brand, "splash");
                sdk.init(this, AppConfig.displayName, preferenceStore.getIdForKey("ad_alert", brand, ""), sid, aid, splashContainer, skipView);
                return true;
            } catch (Exception e) {
            }
        return false;
    }

    // 1 loads the splash ad, 0 closes the screen after the timeout
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                finish();
                break;
            case 1:
                try {
                    lastBrand = nextBrand("splash", "");
                    sdk = createSdk(lastBrand);
                } catch (Exception ignored) {
                }
                try {
                    if (!initSdk()) {
                        onError("init error");
                    }
                } catch (Exception ignored) {

                }
                // The timeout is posted even when initialisation failed, so the screen still
                // closes after 4.5 s.
                handler.sendEmptyMessageDelayed(0, 4500);
                break;
        }
        return false;
    }

    @Override
    public void onClick() {
        finish();
        String brand = sdk.getBrand();
        // The report key has the form "@" + brand + ".splash".
        DebugFlags.report("ad_click", "@" + brand + ".splash", "", "");
    }

    @Override
    public void onPresent() {
        // Cancels the pending timeout so that closing is left to the ad's own callbacks.
        handler.removeMessages(0);
        // The skip view is hidden for every brand but the one literal checked here.
        if (!"gdt".equals(sdk.getBrand())) {
            skipView.setVisibility(View.GONE);
        }
        DebugFlags.report("ad_show", "@" + sdk.getBrand() + ".splash", "", "");
    }

    /**
     * Maps a brand string to its SDK, one of them loaded by class name through PluginManager. An
     * unknown or null brand returns null, which initSdk treats as a failure.
     */
    public final ISplashSdk createSdk(String brand) {
        ISplashSdk sdk = null;
        if ("gdt".equals(brand)) {
            sdk = new SplashSdk();
        } else if ("kuaishou".equals(brand)) {
            sdk = new com.dorvalio.sdk.kuaishou.SplashSdk();
        } else if ("gromore".equals(brand)) {
            sdk = new com.dorvalio.sdk.gromore.SplashSdk();
        } else if ("baidu".equals(brand)) {
            sdk = (ISplashSdk) PluginManager.getInstance(this).loadClass("com.dorvalio.sdk.baidu.SplashSdk");
        } else if ("toutiao".equals(brand)) {
            sdk = new com.dorvalio.sdk.toutiao.SplashSdk();
        }
        if (sdk != null) {
            sdk.setBrand(brand);
        }
        return sdk;
    }

    /**
     * Rotates through the first id list of the slot. For [x, y] with index 0, calls return x, then
     * y, then x again after the wrap. An empty list returns null and leaves the index unchanged.
     */
    public final String nextBrand(String slot, String type) {
        String brand = null;

        String[] array = preferenceStore.getAdIds(slot, type)[0];
        if (array.length > 0) {
            if (brandIndex >= array.length) brandIndex = 0;
            brand = array[brandIndex];
            brandIndex++;
        }
        return brand;
    }

    @Override
    public void finish() {
        // Uses no enter animation and a fade for the exit.
        overridePendingTransition(0, R.anim.alpha_exit);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the splash is showing
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserContext.getInstance(this);// 初始化
        preferenceStore = AdPrefs.getInstance(this);
        setContentView(R.layout.activity_splash);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        // This listener is replaced by the activity itself once initSdk succeeds in wiring the
        // SDK.
        skipView.setOnClickListener(new SkipListener(this));
        handler = new Handler(this);
        // The load is deferred by 10 ms so it runs after onCreate returns.
        handler.sendEmptyMessageDelayed(1, 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sdk != null) {
            // Detaches the listener so no callbacks arrive after destruction.
            sdk.setSplashListener(null);
            sdk = null;
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onError(String reason) {
        String nextBrand = nextBrand("splash", "default");
        // A retry needs a non-empty brand that differs from the first one, with fewer than 5
        // retries so far. If both lists are [a, b], a fails, then b is tried; if b fails too, the
        // next pick wraps back to a and retries stop.
        if (!TextUtils.isEmpty(nextBrand) && !nextBrand.equals(lastBrand) && errorCount < 5) {
            errorCount++;
            sdk = createSdk(nextBrand);
            initSdk();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds to the nearest second: 2600 ms remaining displays 3.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }
}
