package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import app.ads.install.AdPrefs;
import app.game.GameManager;
import app.main.ui.reward.RewardResultDialog;
import app.reward.ui.RewardApi;
import app.web.WebFragment;
import d.a.f.d.a.RecordFragment;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;

/** Job 20 (reports, unknown targets, store and web links) and the link routing and RewardApi answers they rest on. */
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
        // the answer's dialog, its button's link, then that answer's toast and deeplink (sign_out)
        Host.step("gyddxxx://action?target=cancellation");
        assertTrue(Host.top().startsWith("Dialog: [注销账号]"));
        Host.step("button1");
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(user.isLoggedIn());
        assertTrue(activity.isFinishing());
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
        Host.step("gyddxxx://game?score=300");
        assertEquals(300, GameManager.getInstance(activity).getScore());
        assertTrue(Host.top().contains("[300]"));
        // ads links rebuild the loaders from the changed ids
        AdLoader before = AdPoolLoader.getInstance(activity, "reward", "home");
        Host.step("gyddxxx://ads?ad_reward=kuaishou_rv&launch_count=3");
        AdPoolLoader after = (AdPoolLoader) AdPoolLoader.getInstance(activity, "reward", "home");
        assertNotSame(before, after);
        assertArrayEquals(new String[]{"kuaishou_rv"}, after.slotLevels[0]);
        assertEquals(3, AdPrefs.getInstance(activity).getInt("launch_count", 0));
        // web links carry the common params; intent URIs start their intents
        Host.step("gyddxxx://web?url=http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page?uid=" + user.getUserInfo().uid, started(activity).getDataString().split("&")[0]);
        Host.step("market://details?id=com.example.game");
        assertEquals("market://details?id=com.example.game", started(activity).getDataString());
        Host.step("intent://host/path#Intent;scheme=demo;package=com.example.game;end");
        Intent intent = started(activity);
        assertEquals("demo://host/path", intent.getDataString());
        assertEquals("com.example.game", intent.getPackage());
        // http(s) and action links go to the activity
        Host.step("http://127.0.0.1:18080/help");
        assertTrue(Host.page() instanceof WebFragment);
        Host.step("gyddxxx://system/shortcut_menu?key=clean");
        assertTrue(Host.page() instanceof WebFragment);
    }

    @Test
    public void rewardAnswerIsBoundToTaskUserAndListener() throws Exception {
        Activity activity = Host.home();
        RewardTask task = new RewardTask();
        task.setType("sign");
        new RewardApi(activity, null).showReward(task);
        Host.settle();
        assertSame(task, ((RewardResultDialog) Host.page()).rewardTask);
        assertEquals(0.01f, task.getPoints(), 1e-6); // the "task" bean
        assertEquals("sign", task.getType()); // keys the answer lacks keep their values
        UserContext user = UserContext.getInstance(activity);
        assertEquals(0.01f, user.getPoints(), 1e-6);
        assertEquals(0.001f, user.getRewardCounter().getBank(), 1e-6); // the "counter" bean
        assertTrue(user.isRegistered()); // the "settings" object
        // the payout records: an array bound element by element to the listener as beans
        Host.step("gyddxxx://action?target=games_history");
        RecordFragment records = (RecordFragment) Host.page();
        assertEquals(1, records.records.size());
        assertEquals("奖励：sign", records.records.get(0).getTitle());
        assertEquals("0.01", records.usableView.getText().toString().replaceAll("[^0-9.]", ""));
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
