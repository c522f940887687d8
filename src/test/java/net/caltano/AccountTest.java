/*
 * Tests the launched app end to end under Robolectric. It covers start-up with music and the
 * splash activity, the agreement and login flows, sign-in with an external account, real-name and
 * phone binding, the settings page, sign-out, cleaning and exit. It drives the app through
 * Host.step, with links that set account values or open pages and with named steps, and checks
 * pages, toasts, dialogs and stored preferences. The static helpers type, toast, agreed and
 * sendCode are shared with AccountRulesTest.
 */
package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.ads.install.AdPrefs;
import app.common.AppConfig;
import app.core.ui.dialog.LoadingDialog;
import app.core.ui.home.GamePanel;
import app.game.GameManager;
import app.game.SoundPlayer;
import app.ui.account.IdentityPage;
import app.ui.account.LoginPage;
import app.web.WebFragment;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;
import net.caltano.eliminate.SplashActivity;

/** The start, login, sign-in and account pages, through the launched app. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Types into a field of the page Host.page() returns, so that page must already be showing.
     */
    static void type(int id, String text) {
        ((EditText) Host.page().getView().findViewById(id)).setText(text);
    }

    static String toast() {
        // Only the most recent toast is returned, so each check must come right after the step
        // that raised it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launches with the agreement accepted and auto login off: LoginPage waits for a tap. */
    static Activity agreed() throws Exception {
        Activity activity = Host.launch();
        Host.step("gyddxxx://account?auto_login=false");
        // The link stores the flag before the agreement opens; button1 then accepts the agreement.
        Host.step("gyddxxx://action?target=show_agreement");
        Host.step("button1");
        return activity;
    }

    @Test
    public void loggedInLaunchShowsHomeLoadingSplashAndMusic() throws Exception {
        // Gives every media source a 1000 ms duration and no preparation delay, so MediaPlayer can
        // play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host.home();
        Activity activity = Host.launch();
        assertTrue(Host.page() instanceof GamePanel);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        boolean splash = false;
        // Drains every started activity, since SplashActivity need not be the first one started.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            splash |= SplashActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(splash);
        SoundPlayer music = SoundPlayer.instance;
        assertTrue(music.active && music.player.isPlaying());
        // Pausing the activity must stop the player and clear its active flag.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertFalse(music.active || music.player.isPlaying());
    }

    @Test
    public void agreementThenTickedLoginStoresUser() throws Exception {
        Activity activity = Host.launch();
        Host.step("back"); // auto login waits for the agreement and the ticked box
        assertTrue(Host.page() instanceof LoginPage);
        Host.step("gyddxxx://account?auto_login=false");
        Host.step("f5");
        // Tapping login before accepting shows the agreement dialog instead.
        assertTrue(Host.top().contains("用户协议和隐私政策"));
        Host.step("button1");
        UserContext user = UserContext.getInstance(activity);
        assertTrue(user.isAgreementAccepted());
        assertTrue(Host.page() instanceof LoginPage);
        // Once accepted but with the box unticked, login is refused with a toast.
        Host.step("f5");
        assertEquals("请认真阅读并同意“用户协议”和“隐私政策”", toast());
        assertFalse(user.isLoggedIn());
        Host.step("y");
        Host.step("f5");
        assertTrue(Host.page() instanceof GamePanel);
        // A guest gets a name with the guest prefix, and the uid matches across AppConfig, the
        // bound user and the stored account preferences.
        assertTrue(user.getUserInfo().getUsername().startsWith("游客"));
        assertEquals(AppConfig.uid, user.getUserInfo().uid);
        assertEquals(AppConfig.uid, activity.getSharedPreferences("account", 0).getString("uid", null));
        // Resetting the flag and reopening the agreement over the home page checks that accepting
        // works there too.
        Host.step("gyddxxx://account?agreement=false");
        Host.step("gyddxxx://action?target=show_agreement");
        Host.step("button1"); // over the home page
        assertTrue(user.isAgreementAccepted());
    }

    @Test
    public void wechatSignsInThenBinds() throws Exception {
        Activity activity = agreed();
        Host.step("y");
        // Step ac signs in with the external account; the bind link afterwards reports success.
        Host.step("ac");
        assertTrue(Host.page() instanceof GamePanel);
        assertTrue(UserContext.getInstance(activity).getUserInfo().getUsername().startsWith("微信用户"));
        Host.step("gyddxxx://action?target=wechat");
        assertEquals("绑定成功", toast());
    }

    @Test
    public void realNameClosesThePageOnSuccess() throws Exception {
        Host.home();
        Host.step("gyddxxx://action?target=id_card");
        assertTrue(Host.page() instanceof IdentityPage);
        type(R.id.dd, "张三");
        // An 18-character number ending in X passes the length check.
        type(R.id.c_, "11010519491231002X");
        Host.step("fu");
        assertEquals("实名认证成功", toast());
        assertTrue(Host.page() instanceof GamePanel);
    }

    /** Taps the code button with the backend's log captured; answers the code it sent. */
    static String sendCode(String phone) throws Exception {
        type(R.id.dn, phone);
        // The regex takes the digits after "code " in a log line naming this phone, and gives null
        // when nothing matched.
        Matcher m = Pattern.compile("code (\\d+) for phone " + phone).matcher(Host.printed("by"));
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void phoneGetsCodeAndBinds() throws Exception {
        Host.home();
        Host.step("gyddxxx://action?target=phone");
        String code = sendCode("13800138000");
        assertEquals("验证码已发送", toast());
        // The code read from the log is typed back, so binding succeeds without knowing the code
        // in advance.
        type(R.id.aq, code);
        Host.step("fu");
        assertEquals("手机号绑定成功", toast());
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void settingsTogglesLinksDebugAndCancellation() throws Exception {
        Activity activity = Host.home();
        Host.step("gyddxxx://action?target=settings");
        Host.step("aa");
        Host.step("ff");
        // The two toggle steps turn music and sound off, and the change shows both in the top text
        // and in the stored account flags.
        assertTrue(Host.top().contains("[音乐] [关] [音效] [关]"));
        assertFalse(activity.getSharedPreferences("account", 0).getBoolean("music_enabled", true));
        assertFalse(activity.getSharedPreferences("account", 0).getBoolean("sound_enabled", true));
        for (String link : new String[]{"dt", "gz", "au"}) {
            Host.step(link);
            assertTrue(link, Host.page() instanceof WebFragment);
            Host.step("back");
        }
        // Five taps open nothing; the sixth opens the dialog with the channel and uid.
        for (int i = 0; i < 5; i++) Host.step("h1");
        assertNull(Host.dialog());
        Host.step("h1");
        assertTrue(Host.top().contains("Channel:local\nUid:" + AppConfig.uid));
        Host.step("button1");
        // Confirming the cancellation must sign the user out and finish the activity.
        Host.step("f4");
        assertTrue(Host.top().contains("确定注销吗"));
        Host.step("button1");
        assertEquals("账号已注销", toast());
        assertFalse(UserContext.getInstance(activity).isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signOutClearsStoresAndExits() throws Exception {
        Activity activity = Host.home();
        // A score and a launch count are stored first, so the test can see that sign-out empties
        // the game and ad stores.
        Host.step("gyddxxx://game?score=50");
        AdPrefs.getInstance(activity).put("launch_count", 3);
        Host.step("gyddxxx://action?target=sign_out");
        assertFalse(UserContext.getInstance(activity).isLoggedIn());
        assertEquals(0, GameManager.getInstance(activity).getScore());
        assertTrue(activity.getSharedPreferences("game", 0).getAll().isEmpty());
        assertTrue(AdPrefs.getInstance(activity).getPrefs().getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanBackAndExit() throws Exception {
        Activity activity = Host.home();
        // A file in the cache directory must be gone after the clean action.
        File cached = new File(activity.getCacheDir(), "cached");
        assertTrue(cached.createNewFile());
        Host.step("gyddxxx://action?target=clean");
        assertFalse(cached.exists());
        assertTrue(Host.top().contains("清理完毕"));
        Host.step("button1");
        Host.step("gyddxxx://action?target=settings");
        Host.step("gyddxxx://action?target=back");
        assertTrue(Host.page() instanceof GamePanel);
        // Back on the home page asks for confirmation instead of finishing; only the exit action
        // finishes the activity.
        Host.step("back");
        assertTrue(Host.top().contains("确定要退出吗"));
        assertFalse(activity.isFinishing());
        Host.step("gyddxxx://action?target=exit");
        assertTrue(activity.isFinishing());
    }
}
