/*
 * Checks the wallet, the paged withdraw history and the payout records against points earned
 * through RewardApi. earn() builds a "task" RewardTask with a given eCPM and reports it with
 * showReward. It returns the user's points after Host.settle. The expected amounts fit
 * BackendServer's reward rule: 0.01 for a task without video plus eCPM/200000. So 60000 gives 0.01
 * + 0.3 = 0.31, and 700000 gives 0.01 + 3.5 = 3.51.
 */
package net.caltano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reward.ui.RewardApi;
import app.wallet.RecordFragment;
import app.wallet.WalletFragment;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;

/** The wallet, the withdraw history and the payout records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Earns points the app's way: a reward reported to the backend, worth more the higher the ad's eCPM. */
    static float earn(Activity activity, int ecpm) throws Exception {
        RewardTask task = new RewardTask();
        task.setType("task");
        task.setEcpm(ecpm);
        new RewardApi(activity, null).showReward(task);
        Host.settle();
        return UserContext.getInstance(activity).getPoints();
    }

    @Test
    public void withdrawDeductsTheSelectedItemAndRecordsIt() throws Exception {
        Activity activity = Host.home();
        assertEquals(0.31f, earn(activity, 60000), 1e-4);
        Host.step("gyddxxx://action?target=withdraw");
        WalletFragment wallet = (WalletFragment) Host.page();
        // Six withdraw items, and with 0.31 points the selected one is the 0.3 item.
        assertEquals(6, wallet.adapter.getItemCount());
        assertEquals("0.3元", wallet.adapter.selected.getTitle());
        // Coins are points times 10000, so 0.31 shows as 3100.
        assertTrue(Host.top(), Host.top().contains("[0.31元] [3100 金币]"));
        // No dialog on entry, unlike the USB-debugging case below.
        assertNull(Host.dialog());

        Host.step("h9");
        // 0.31 - 0.3 leaves 0.01, shown as 100 coins.
        assertEquals(0.01f, UserContext.getInstance(activity).getPoints(), 1e-4);
        assertTrue(Host.top(), Host.top().contains("[0.01元] [100 金币]"));
        assertFalse(wallet.adapter.items.get(0).isEnabled()); // reloaded after the withdraw
        Host.step("c4");
        assertTrue(Host.top(), Host.page() instanceof RecordFragment && Host.top().contains("[提现0.3元]"));
    }

    @Test
    public void historyPagesByTenAndPayoutsListEarningsAndWithdrawals() throws Exception {
        Activity activity = Host.home();
        earn(activity, 700000);
        // Eleven 0.3 withdrawals take 3.3 of the 3.51 earned, leaving 0.21. Their 11 records are
        // one more than a page of ten.
        for (int i = 0; i < 11; i++) new RewardApi(activity, null).withdraw("w0");
        Host.settle();
        Host.step("gyddxxx://action?target=history");
        RecordFragment history = (RecordFragment) Host.page();
        assertEquals(10, history.adapter.getItemCount());
        // Page 1 holds ten records with the previous button off. Page 2 holds the last record with
        // the next button off.
        assertTrue(Host.top(), Host.top().contains("[1/2]") && !history.prevButton.isEnabled() && history.nextButton.isEnabled());
        Host.step("dg");
        assertEquals(1, history.adapter.getItemCount());
        assertTrue(Host.top(), Host.top().contains("[2/2]") && history.prevButton.isEnabled() && !history.nextButton.isEnabled());
        Host.step("cm");
        assertEquals(10, history.adapter.getItemCount());
        assertTrue(Host.top(), Host.top().contains("[1/2]"));

        Host.step("back");
        Host.step("gyddxxx://action?target=games_history");
        // The payout page shows usable 0.21 and used 3.30. Its 12 rows are the one earning plus
        // the 11 withdrawals.
        assertTrue(Host.top(), Host.top().startsWith("RecordFragment: [打款记录]") && Host.top().contains("[0.21元] [3.30元]"));
        assertEquals(12, ((d.a.f.d.a.RecordFragment) Host.page()).adapter.getItemCount());
    }

    @Test
    public void withdrawWarnsOfUsbDebugging() throws Exception {
        Activity activity = Host.home();
        // With USB debugging on, the withdraw page opens behind a warning dialog. Its positive
        // button starts the developer settings screen.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Host.step("gyddxxx://action?target=withdraw");
        assertTrue(Host.top(), Host.top().startsWith("Dialog: [安全提示]"));
        Host.step("button1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, intent.getAction());
    }
}
