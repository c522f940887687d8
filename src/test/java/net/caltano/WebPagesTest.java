/*
 * Checks the app's web pages, the game center and the other deep-link pages under Robolectric.
 * loaded() reads the last URL loaded into the WebView of whichever WebFragment or
 * GameCenterFragment is on top. started() takes the next activity the application started.
 * openGames grants phone-state and storage permissions before opening the game center, so no
 * permission dialog appears. Most tests pair a link with what it should load or show, then step
 * back and expect GamePanel again.
 */
package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.common.AppConfig;
import app.common.UrlConfig;
import app.core.ui.home.GamePanel;
import app.gamecenter.GameCenterFragment;
import app.gamecenter.GameJsBridge;
import app.ui.account.SettingsPage;
import app.web.WebFragment;
import net.caltano.conf.user.UserContext;
import net.caltano.eliminate.MainActivity;

/** Web pages, the game center and the other pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    static String loaded() {
        // Anything that is not a WebFragment is cast to GameCenterFragment, so calling this on
        // another page throws ClassCastException.
        WebView webView = Host.page() instanceof WebFragment ? ((WebFragment) Host.page()).webView : ((GameCenterFragment) Host.page()).webView;
        return shadowOf(webView).getLastLoadedUrl();
    }

    static Intent started() {
        // Robolectric removes the intent it returns, so each call yields the next start and an
        // intent is never seen twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static GameCenterFragment openGames(Activity activity, String link) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.step(link);
        return (GameCenterFragment) Host.page();
    }

    @Test
    public void linksOpenWebPages() throws Exception {
        Activity activity = Host.home();
        // Pairs of link and expected URL. tips opens the help URL, and an entry containing a colon
        // is used as a full link rather than an action target.
        String[] pages = {"contact", UrlConfig.contactUrl, "help", UrlConfig.helpUrl, "tips", UrlConfig.helpUrl,
                "user_agreement", UrlConfig.agreementUrl, "privacy", UrlConfig.privacyUrl, "user_agreement_page", UrlConfig.agreementUrl,
                "privacy_page", UrlConfig.privacyUrl, "http://127.0.0.1:18080/news.html", "http://127.0.0.1:18080/news.html"};
        for (int i = 0; i < pages.length; i += 2) {
            Host.step(pages[i].contains(":") ? pages[i] : "gyddxxx://action?target=" + pages[i]);
            if (pages[i].endsWith("_page")) {
                // the app sends the page to itself, and the activity takes it in
                Intent sent = started();
                assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
                // Robolectric does not deliver the sent intent by itself. The test first resolves
                // it to MainActivity and then hands it over through onNewIntent.
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, sent);
                Host.settle();
            }
            // The link is the assert message, so a failure names the page that loaded the wrong
            // URL.
            assertEquals(pages[i], pages[i + 1], loaded());
            Host.step("back");
            assertTrue(pages[i], Host.page() instanceof GamePanel);
        }
    }

    @Test
    public void webPagesBlockHostsFollowAppLinksAndAskBeforeDownloads() throws Exception {
        Activity activity = Host.home();
        // skip_hosts names hosts whose requests the page's web client blocks.
        Host.step("gyddxxx://account?skip_hosts=ads.blocked.test");
        Host.step("gyddxxx://action?target=contact");
        WebFragment web = (WebFragment) Host.page();
        // An unblocked host gets null, letting the WebView load it normally. A blocked host gets a
        // response with no data.
        assertNull(web.webClient.shouldInterceptRequest(web.webView, "http://127.0.0.1:18080/a.js"));
        assertNull(web.webClient.shouldInterceptRequest(web.webView, "http://ads.blocked.test/a.js").getData());
        assertTrue(web.webClient.shouldOverrideUrlLoading(web.webView, "gyddxxx://action?target=settings")); // not loaded by the page
        assertTrue(Host.page() instanceof SettingsPage);

        String apk = "http://127.0.0.1:18080/games/com.demo.game.apk";
        GameCenterFragment games = openGames(activity, "gyddxxx://action?target=games");
        // Fires the WebView's download listener directly. Before ready=false is set, the app asks
        // before downloading.
        shadowOf(games.webView).getDownloadListener().onDownloadStart(apk, "", "", "", 22);
        Host.settle();
        assertTrue(Host.top(), Host.top().contains("[是否继续下载？]"));
        Host.step("button1");
        // Confirming starts an activity whose data is the APK URL.
        assertEquals(apk, started().getDataString());

        // not ready: on wifi it starts at once, on mobile data it asks
        Host.step("gyddxxx://account?ready=false");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(games.webView).getDownloadListener().onDownloadStart(apk, "", "", "", 22);
        // On wifi there is no dialog: the activity and the toast come at once.
        assertEquals(apk, started().getDataString());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data the same download waits behind a dialog.
        shadowOf(games.webView).getDownloadListener().onDownloadStart(apk, "", "", "", 22);
        Host.settle();
        assertTrue(Host.top(), Host.top().contains("[当前是非WIFI状态，是否继续下载？]"));
    }

    @Test
    public void gameCenterShowsTheTaskPageTipsGifAndBridgesTheApp() throws Exception {
        Activity activity = Host.home();
        // With id 12 the task page URL carries the user's token and ends with task_id=12, and
        // cancelable=true shows no dialog.
        GameCenterFragment games = openGames(activity, "gyddxxx://action?target=games&id=12&cancelable=true");
        assertNull(Host.dialog());
        String token = UserContext.getInstance(activity).getParams().get("token");
        assertTrue(loaded(), loaded().startsWith("https://h5.ads66.com/v2/tasks.html?") && loaded().contains("token=" + token)
                && loaded().endsWith("&task_id=12"));
        // The button holds the home tips, with the task count still at zero, until the task's own
        // tips arrive.
        assertEquals("试玩游戏赚金币，已看过0个任务", games.detailsButton.getText().toString());
        // the task's tips and GIF, as fetched once the page shows task 12
        games.taskId = "12";
        // taskId is set first. fetchJson then brings the task's tips, which replace the button
        // text, and its GIF, which fills gifView.
        games.fetchJson(UrlConfig.gamesUrl + "task/?" + AppConfig.commonParams() + "&task_id=12");
        Host.settle();
        assertEquals("任务12：按要求试玩即可领取奖励", games.detailsButton.getText().toString());
        assertNotNull(games.gifView.getDrawable());

        // The page's JavaScript bridge is registered under the name dysdk.
        GameJsBridge bridge = (GameJsBridge) shadowOf(games.webView).getJavascriptInterface("dysdk");
        bridge.downloadAndInstall("com.demo.game", "list");
        Host.settle();
        // The last URL loaded is a javascript: progress callback into the page, naming the
        // package.
        assertEquals("javascript:onProgress('com.demo.game',2,100)", loaded());
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // checkAppInstalled gives 1 for the app's own package and 0 for the demo game, which so
        // far has only had an install activity started.
        assertEquals(0, bridge.checkAppInstalled("com.demo.game"));
        assertEquals(1, bridge.checkAppInstalled(activity.getPackageName()));
        // Starting the app's own package resolves to MainActivity, and openBrowser starts an
        // activity with the given URL as its data.
        bridge.startApp(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        bridge.openBrowser("https://example.com/game");
        assertEquals("https://example.com/game", started().getDataString());
    }

    @Test
    public void gameCenterAsksForPermissionsAndAnUncancelableOneEndsTheApp() throws Exception {
        Activity activity = Host.home();
        Host.step("gyddxxx://action?target=games");
        // Without granted permissions, the game center opens behind a warning dialog whose
        // negative button returns to the panel.
        assertTrue(Host.top(), Host.top().startsWith("Dialog: [安全提示]"));
        Host.step("button2");
        assertTrue(Host.page() instanceof GamePanel);
        openGames(activity, "gyddxxx://action?target=games&cancelable=false");
        // With cancelable=false, backing out of the game center finishes the activity instead of
        // returning to the panel.
        Host.step("back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherPagesOpenAndClose() throws Exception {
        Host.home();
        // Pairs of target and the start of the top text. The last two targets open dialogs,
        // matched by title and message.
        String[] pages = {"invite_help", "InviteHelpFragment", "invite", "InviteFragment", "invite_income", "InviteIncomeFragment",
                "share", "ShareFragment", "sign", "SignFragment", "task", "TaskFragment", "bank", "BankFragment",
                "lottery", "LotteryFragment", "slots", "SlotsFragment", "unfreeze", "UnfreezeFragment",
                "unfreeze_help", "UnfreezeHelpFragment", "games_page", "GameListFragment", "net_failed", "NetFailedFragment",
                "noad", "Dialog: [提示] [暂时没有可观看的视频，请稍后再试]", "update", "Dialog: [更新提示] [下载新版本需要存储权限]"};
        for (int i = 0; i < pages.length; i += 2) {
            Host.step("gyddxxx://action?target=" + pages[i]);
            assertTrue(Host.top(), Host.top().startsWith(pages[i + 1]));
            Host.step("back");
            // Each page or dialog must close with back, leaving no dialog over the panel.
            assertTrue(pages[i], Host.dialog() == null && Host.page() instanceof GamePanel);
        }
    }
}
