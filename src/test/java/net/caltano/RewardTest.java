/*
 * Drives reward flows under Robolectric. Each test calls Host.home() first, then feeds deep links
 * and steps to Host. It checks the page on top, the ad controller's loader and flags, and the
 * user's points. Points come from UserContext for the current activity. The coin counts on screen
 * are points times 10000, so 0.01 points shows as +100. The no-fill test switches off the static
 * fill flags of the four ad SDK classes and waits in wall-clock time, so its sleeps set how long
 * it runs.
 */
package net.caltano;

import static org.junit.Assert.*;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;
import app.ads.install.InterstitialAd;
import app.ads.install.RewardAdController;
import app.base.BaseActivity;
import app.core.ui.home.GamePanel;
import app.main.ui.reward.RewardResultDialog;
import app.main.ui.reward.RewardSimpleFragment;
import app.main.ui.reward.RewardTaskFragment;
import app.ui.account.SettingsPage;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import com.dorvalio.sdk.IAdInfo;
import net.caltano.conf.user.UserContext;
import net.caltano.eliminate.MainActivity;

/** Reward tasks through the video controller, the auto video and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    /**
     * Base reward-task link. Tests append &video=... and other parameters to choose the variant.
     */
    static final String TASK = "gyddxxx://action?target=reward&type=task";

    /**
     * Reads the points of the user for BaseActivity.current at the moment of the call, so each
     * assert sees the value after the preceding steps.
     */
    static float points() {
        return UserContext.getInstance(BaseActivity.current).getPoints();
    }

    @Test
    public void videoTaskIsRewardedThenFollowsItsLink() throws Exception {
        Host.home();
        // The deeplink parameter is percent-encoded so it stays one query value. Decoded, it is a
        // settings link, which the test later confirms by landing on SettingsPage.
        Host.step(TASK + "&video=true&deeplink=gyddxxx%3A%2F%2Faction%3Ftarget%3Dsettings");
        RewardTaskFragment page = (RewardTaskFragment) Host.page();
        // With feed and flow left on, the task page's controller holds the eCPM loader. The next
        // test turns both off and gets the pool loader instead.
        assertTrue(page.mAdController.adLoader instanceof EcpmAdLoader);
        Host.step("ac");
        assertTrue(page.mAdController.rewarded);
        RewardResultDialog result = (RewardResultDialog) Host.page();
        // The dialog's task points can equal the total only while the user had no points before
        // this reward.
        assertEquals(result.rewardTask.getPoints(), points(), 1e-6);
        // The banner shows points as coins: points times 10000, rounded.
        assertTrue(Host.top().contains("[+" + Math.round(points() * 10000) + "金币]"));
        Host.step("ac");
        // Closing the result follows the task's deeplink instead of returning home. Back then
        // leaves the settings page for the panel.
        assertTrue(Host.page() instanceof SettingsPage);
        Host.step("back");
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void simplePagePoolLoaderAndNoVideoTask() throws Exception {
        Host.home();
        // With feed and flow off, the reward page is RewardSimpleFragment and its controller uses
        // AdPoolLoader.
        Host.step("gyddxxx://account?feed_enabled=false");
        Host.step("gyddxxx://ads?flow_enabled=false");
        Host.step(TASK + "&video=true");
        RewardSimpleFragment page = (RewardSimpleFragment) Host.page();
        assertTrue(page.mAdController.adLoader instanceof AdPoolLoader);
        Host.step("ac");
        assertTrue(Host.page() instanceof RewardResultDialog);
        Host.step("ac");
        // Taken after the first reward, so the next check isolates the no-video reward.
        float before = points();
        Host.step(TASK + "&video=false");
        assertTrue(Host.top().contains("[无需看视频]"));
        Host.step("ac");
        assertTrue(Host.top().contains("[+100金币]"));
        // A task without video adds 0.01 points, which the banner shows as 100 coins.
        assertEquals(before + 0.01f, points(), 1e-6);
        Host.step("ac");
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void noFillRetriesTwiceThenKeepsPolling() throws Exception {
        Host.home();
        // These flags are static, so every load fails until they are set back below.
        GDTAdSdk.sFill = GMMediationAdSdk.sFill = TTAdSdk.sFill = KsAdSDK.sFill = false;
        Host.step(TASK + "&video=true");
        RewardAdController controller = ((RewardTaskFragment) Host.page()).mAdController;
        Host.step("ac");
        // After one tap the page stays. The controller has retried twice, a toast is up, and
        // neither a reward nor points were given.
        assertTrue(Host.page() instanceof RewardTaskFragment);
        assertEquals("正在请求视频…", ShadowToast.getTextOfLatestToast());
        assertEquals(2, controller.retryCount);
        assertFalse(controller.rewarded);
        assertEquals(0f, points(), 0);
        Thread.sleep(4000); // the 4 s wait (wall clock) ends with no ad
        Host.settle();
        // Fill returns only after the first wait has ended empty, so a reward below must come from
        // the loader's later round, not the first request.
        GDTAdSdk.sFill = GMMediationAdSdk.sFill = TTAdSdk.sFill = KsAdSDK.sFill = true;
        Thread.sleep(2000); // the eCPM loader starts a new round 2 s (wall clock) after the last
        Host.settle(); // the request still polls: no tap needed
        // The reward arrives without another step, showing the request kept polling after its
        // retries failed.
        assertTrue(Host.page() instanceof RewardResultDialog);
        assertTrue(points() > 0);
    }

    @Test
    public void autoVideoAndInterstitial() throws Exception {
        Host.home();
        MainActivity activity = MainActivity.getInstance();
        // show_video rewards straight away, with a task of type "auto".
        Host.step("gyddxxx://action?target=show_video");
        assertEquals("auto", ((RewardResultDialog) Host.page()).rewardTask.getType());
        assertTrue(points() > 0);
        Host.step("ac");

        // the reward page's close icon works once its countdown ends, then asks for an interstitial
        Host.step(TASK + "&video=true");
        // The first "ap" leaves the reward page in place because its countdown has not ended. By
        // the time Host.printed("ap") returns its log, the page has closed to the panel.
        Host.step("ap");
        assertTrue(Host.page() instanceof RewardTaskFragment);
        String log = Host.printed("ap");
        assertTrue(Host.page() instanceof GamePanel);
        assertTrue(log, log.contains("a=gdt_it") && log.contains("event=show") && !log.contains("event=click")); // closed, not clicked
        InterstitialAd inter = activity.interstitialAd;
        // The interstitial keeps the ad it showed in shown. show_inter without reset keeps that
        // same ad, while reset=true brings a different one.
        IAdInfo first = inter.shown;
        assertNotNull(first);
        assertTrue(first.hasShow());
        Host.step("gyddxxx://action?target=show_inter");
        assertSame(first, inter.shown);
        Host.step("gyddxxx://action?target=show_inter&reset=true");
        assertNotNull(inter.shown);
        assertNotSame(first, inter.shown);
        // released on resume, it shows nothing that its loader loads for another of its placement
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        new InterstitialAd(activity, "home").load();
        Host.settle();
        assertNull(inter.shown);
    }

    @Test
    public void flagsTurnTheAutoAdsOff() throws Exception {
        Host.home();
        // With both flags off, the two actions leave the panel on top, and MainActivity never
        // builds the auto video controller or the interstitial, so both fields stay null.
        Host.step("gyddxxx://account?video_enabled=false&inter_enabled=false");
        Host.step("gyddxxx://action?target=show_video");
        Host.step("gyddxxx://action?target=show_inter");
        assertTrue(Host.page() instanceof GamePanel);
        assertNull(MainActivity.getInstance().autoVideoController);
        assertNull(MainActivity.getInstance().interstitialAd);
    }
}
