package net.caltano;

import static net.caltano.WebPagesTest.started;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.install.AdPrefs;
import app.core.ui.home.GamePanel;
import app.web.WebFragment;
import net.caltano.conf.user.UserContext;

/** Reports, unknown targets, store and web links, and the link routing and RewardApi answers they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LinksReportsTest {

    @Test
    public void reportsAndUnknownTargetsCarryOutTheAnswers() throws Exception {
        Activity activity = Host.home();
        UserContext user = UserContext.getInstance(activity);
        Host.step("gyddxxx://action?target=skip");
        assertFalse(user.isAutoLogin());
        Host.step("gyddxxx://action?target=recall");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("欢迎回来"));
        assertTrue(user.isLoggedIn()); // an answer without "user" leaves the user alone
        Host.step("gyddxxx://action?target=invite_code&code=NONE");
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        Host.step("gyddxxx://action?target=nosuch");
        assertEquals("暂不支持：nosuch", ShadowToast.getTextOfLatestToast());
        Host.step("gyddxxx://action?from=push"); // no target: nothing to do
        assertTrue(Host.page() instanceof GamePanel);
    }

    @Test
    public void linksRouteToStoresActivityAndIntents() throws Exception {
        Activity activity = Host.home();
        // store links: strings from the link parse as the getters ask
        Host.step("gyddxxx://account?points=12.5&video_enabled=false");
        UserContext user = UserContext.getInstance(activity);
        assertEquals(12.5f, user.getPoints(), 0);
        assertFalse(user.isVideoEnabled());
        assertTrue(Host.top().startsWith("GamePanel: [12.50]"));
        Host.step("gyddxxx://ads?launch_count=3");
        assertEquals(3, AdPrefs.getInstance(activity).getInt("launch_count", 0));
        // web links carry the common params; intent URIs start their intents
        Host.step("gyddxxx://web?url=http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page?uid=" + user.getUserInfo().uid, started().getDataString().split("&")[0]);
        Host.step("market://details?id=com.example.game");
        assertEquals("market://details?id=com.example.game", started().getDataString());
        Host.step("intent://host/path#Intent;scheme=demo;package=com.example.game;end");
        Intent intent = started();
        assertEquals("demo://host/path", intent.getDataString());
        assertEquals("com.example.game", intent.getPackage());
        // http(s) and action links go to the activity
        Host.step("http://127.0.0.1:18080/help");
        assertTrue(Host.page() instanceof WebFragment);
        Host.step("gyddxxx://system/shortcut_menu?key=clean");
        assertTrue(Host.page() instanceof WebFragment);
    }
}
