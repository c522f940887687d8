/*
 * Builds SplashActivity with Robolectric and advances the main looper by fixed amounts of
 * simulated time. This follows the splash ad, its skip countdown and the 4.5 s cut-off. splash()
 * writes the brand order into AdPrefs under "ad_splash" before the activity is built, so the
 * activity reads it while starting. A null list leaves the stored order as it is.
 */
package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.install.AdPrefs;
import com.dorvalio.sdk.IAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import net.caltano.eliminate.SplashActivity;

/** The splash, its brands in turn, the skip view and the cut-off. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static SplashActivity splash(String brands) {
        if (brands != null) AdPrefs.getInstance(RuntimeEnvironment.getApplication()).put("ad_splash", brands);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within ms of simulated time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashShowsTheFirstBrandTicksAndDismisses() throws Exception {
        Host.reset();
        SplashActivity splash = splash(null);
        idle(100);
        assertEquals("gdt", splash.sdk.getBrand());
        assertEquals(1, splash.splashContainer.getChildCount());
        // The countdown starts at 3. At 2.1 s it reads 1, and at 3.1 s the activity is finishing.
        assertEquals("点击跳过 3", splash.skipView.getText().toString());
        idle(2000);
        assertEquals("点击跳过 1", splash.skipView.getText().toString());
        assertFalse(splash.isFinishing());
        idle(1000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedBrandsFallToTheNextAndTheCutOffCloses() throws Exception {
        Host.reset();
        // baidu's plugin is absent and gdt has no fill: kuaishou shows
        GDTAdSdk.sFill = false;
        SplashActivity splash = splash("baidu,gdt,kuaishou");
        idle(100);
        assertEquals("kuaishou", splash.sdk.getBrand());
        assertEquals(1, splash.splashContainer.getChildCount());
        // With this brand's splash showing, the app's own skip view is hidden.
        assertEquals(View.GONE, splash.skipView.getVisibility());
        // the other networks' adapters present and dismiss too
        for (String brand : new String[]{"gromore", "toutiao"}) {
            splash = splash(brand);
            idle(100);
            assertEquals(1, splash.splashContainer.getChildCount());
            idle(3000);
            // The brand is the assert message, so a failure names the adapter that did not
            // dismiss.
            assertTrue(brand, splash.isFinishing());
        }
        // nothing fills: the splash closes at 4.5 s
        splash = splash("gdt");
        // At 4.4 s the splash is still open with nothing shown. At 4.6 s it is finishing, which
        // puts the cut-off between the two.
        idle(4400);
        assertEquals(0, splash.splashContainer.getChildCount());
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipViewFinishesOnlyWhenSkipIsEnabled() throws Exception {
        Host.reset();
        // no ad could start (baidu's plugin is absent): the skip view keeps its own rule
        SplashActivity splash = splash("baidu");
        idle(100);
        // sdk stays null when no brand could start.
        assertNull(splash.sdk);
        splash.skipView.performClick();
        assertFalse(splash.isFinishing());
        // Without sSkipEnabled the click is ignored. Once this static flag is true, the same click
        // finishes the activity.
        IAdSdk.sSkipEnabled = true;
        splash.skipView.performClick();
        assertTrue(splash.isFinishing());
    }
}
