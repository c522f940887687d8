/*
 * Drives the home page's score panel through Host. Host.home launches the app and accepts the
 * agreement. Deep links built with link change game, account and action state, and taps by view id
 * name open pages whose types are then checked through Host.page(). A test takes the panel once at
 * the start and checks it again after returning home, so the same panel object must survive the
 * trips to other pages. Other tests check that pausing and resuming refreshes the shown score,
 * that detaching and attaching the home view keeps one listener per store, and that a level video
 * spends one counter.
 */
package net.caltano;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.NumberFormatter;
import app.core.ui.bank.BankFragment;
import app.core.ui.home.GamePanel;
import app.game.GameManager;
import app.game.panel.HomeScorePanel;
import app.main.ui.reward.RewardResultDialog;
import app.main.ui.reward.RewardTaskFragment;
import app.ui.account.SettingsPage;
import app.wallet.WalletFragment;
import app.web.WebFragment;
import net.caltano.conf.user.UserContext;

/** The home's score panel, its entries and its taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The cast fails unless a GamePanel is the top fragment, so call this only while home is
     * showing.
     */
    static HomeScorePanel panel() {
        return ((GamePanel) Host.page()).scorePanel;
    }

    static String link(String query) {
        // Host.step treats any string with ":" as a deep link, so results of this helper are
        // handled as links.
        return "gyddxxx://" + query;
    }

    @Test
    public void homeShowsStoresAndOpensItsEntries() throws Exception {
        Host.home();
        HomeScorePanel panel = panel();
        // Values right after a fresh launch: score "1", money "0.00", wallet "5".
        assertEquals("1", panel.scoreText.getText().toString());
        assertEquals("0.00", panel.moneyText.getText().toString());
        assertEquals("5", panel.walletText.getText().toString());
        Host.step(link("game?level=9&score=500"));
        assertEquals("500", panel.scoreText.getText().toString());
        assertEquals(View.VISIBLE, panel.gamesEntry.getVisibility());
        Host.step(link("action?target=reset"));
        assertEquals(50, panel.progressBar.getProgress());
        // "h_", "ew" and "a5" are view id names that Host.step taps. Each opens a page, and "back"
        // returns home before the next tap.
        Host.step("h_");
        assertTrue(Host.page() instanceof WalletFragment);
        Host.step("back");
        Host.step("ew");
        assertTrue(Host.page() instanceof SettingsPage);
        Host.step("back");
        Host.step("a5");
        assertTrue(Host.page() instanceof BankFragment);
        Host.step("back");
        Host.step(link("action?target=guide"));
        assertTrue(Host.page() instanceof WebFragment);
        Host.step("back");
        Host.step(link("action?target=pop"));
        // The pop action shows the first reward view; tapping "dq" opens a reward task of type
        // "pop" and hides that view again.
        assertEquals(View.VISIBLE, panel.rewardViews[0].getVisibility());
        Host.step("dq");
        assertEquals("pop", ((RewardTaskFragment) Host.page()).mRewardTask.getType());
        assertEquals(View.GONE, panel.rewardViews[0].getVisibility());
    }

    @Test
    public void resumeShowsTheStoreAndANewHomeViewLeavesOneListener() throws Exception {
        Activity activity = Host.home();
        GamePanel home = (GamePanel) Host.page();
        GameManager game = GameManager.getInstance(activity);
        // The score is changed while the activity is paused; after the resume the panel text shows
        // 700.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        game.put("score", 700);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals("700", home.scorePanel.scoreText.getText().toString());
        // Detaching and attaching rebuild the fragment's view. An unchanged listener count means
        // the old view's listener was removed when the new one was added.
        int listeners = game.scoreListeners.size();
        activity.getFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(listeners, game.scoreListeners.size());
        assertEquals(1, UserContext.getInstance(activity).counterListeners.size());
    }

    @Test
    public void entriesFollowTheFlags() throws Exception {
        Host.home();
        HomeScorePanel panel = panel();
        // Defaults: games entry and unfreeze entry hidden, invite entry shown.
        assertEquals(View.GONE, panel.gamesEntry.getVisibility());
        assertEquals(View.VISIBLE, panel.inviteEntry.getVisibility());
        assertEquals(View.GONE, panel.unfreezeEntry.getVisibility());
        // With unfreeze enabled and the bank hidden, level 8 shows games and unfreeze and hides
        // invite and bank.
        Host.step(link("account?unfreeze_enabled=true&bank_hidden=true"));
        Host.step(link("game?level=8"));
        assertEquals(View.VISIBLE, panel.gamesEntry.getVisibility());
        assertEquals(View.VISIBLE, panel.unfreezeEntry.getVisibility());
        assertEquals(View.GONE, panel.inviteEntry.getVisibility());
        assertEquals(View.GONE, panel.bankEntry.getVisibility());
        // Turning money off hides games and unfreeze again, even though level 8 was set.
        Host.step(link("account?money_enabled=false"));
        Host.step(link("game?score=10"));
        assertEquals(View.GONE, panel.gamesEntry.getVisibility());
        assertEquals(View.GONE, panel.unfreezeEntry.getVisibility());
        // Under these flags the "h_" tap leaves home on top.
        Host.step("h_");
        assertTrue(Host.page() instanceof GamePanel);

        // A count of 2 shows reward views 0 and 1 but not 2.
        Host.step(link("action?target=pop&count=2"));
        assertEquals(View.VISIBLE, panel.rewardViews[1].getVisibility());
        assertEquals(View.GONE, panel.rewardViews[2].getVisibility());
        // While a reset is pending, tapping "dq" does not leave home.
        Host.step(link("game?reset_pending=true"));
        Host.step("dq");
        assertTrue(Host.page() instanceof GamePanel);
        Host.step(link("game?reset_pending=false"));
        // With pop disabled, a count of 3 does not show the third view.
        Host.step(link("account?pop_enabled=false"));
        Host.step(link("action?target=pop&count=3"));
        assertEquals(View.GONE, panel.rewardViews[2].getVisibility());
    }

    @Test
    public void levelVideoSpendsTheCounterAndShowsThePoints() throws Exception {
        Host.home();
        HomeScorePanel panel = panel();
        // "cr" opens a reward task of type "level"; the first "ac" tap leads to the result dialog,
        // and the second returns home.
        Host.step("cr");
        RewardTaskFragment page = (RewardTaskFragment) Host.page();
        assertEquals("level", page.mRewardTask.getType());
        Host.step("ac");
        RewardResultDialog result = (RewardResultDialog) Host.page();
        float points = result.rewardTask.getPoints();
        assertTrue(points > 0.03f);
        Host.step("ac");
        assertTrue(Host.page() instanceof GamePanel);
        // The points shown in the dialog are the user's points, and the money text is the same
        // value formatted by NumberFormatter.format.
        assertEquals(points, UserContext.getInstance(page.getContext()).getPoints(), 1e-6);
        assertEquals(NumberFormatter.format.format(points), panel.moneyText.getText().toString());
        // The wallet text drops from 5 to 4 after one level video.
        assertEquals("4", panel.walletText.getText().toString());
        assertEquals(View.VISIBLE, panel.bonusText.getVisibility());

        // At level 0 the "cr" tap stays on home.
        Host.step(link("account?level=0"));
        Host.step("cr");
        assertTrue(Host.page() instanceof GamePanel);
    }
}
