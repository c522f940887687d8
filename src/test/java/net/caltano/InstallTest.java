/*
 * Checks install attribution. Opening a store link or an SDK download link records install info in
 * AdPrefs, keyed by package name. Once the package is installed, a report is written to the "show"
 * PrefsStore under the package name, and the record is cleared. The stored value names the path
 * that reported it, and the tests expect "receiver", "check" and "task". install() registers the
 * package with Robolectric's package manager, while started() from WebPagesTest returns the
 * intents the app started. A second Host.launch serves as an app restart.
 */
package net.caltano;

import static net.caltano.WebPagesTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.common.show.ShowPrefs;
import app.ads.install.AdPrefs;
import app.common.PrefsStore;

/** Install attribution: a record that survives a restart and is reported once. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    static final String PKG = "com.example.game";

    static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String reported(Activity activity) {
        // Null when nothing has been reported for the package.
        return new PrefsStore(activity, "show").getString(PKG, null);
    }

    @Test
    public void openedApkIsRecordedAndItsInstallReportedAndCleared() throws Exception {
        Activity activity = Host.home();
        Host.step("market://details?id=" + PKG);
        assertEquals("market", AdPrefs.getInstance(activity).getInstallInfos().get(PKG).source);
        // "install" opens the recorded intent again
        while (started() != null) ;
        Host.step("gyddxxx://action?target=install&pkg=" + PKG);
        assertEquals("market://details?id=" + PKG, started().getDataString());
        install();
        // Sent only after install(), so the receiver handles a package the package manager already
        // knows.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        Host.settle();
        assertEquals("receiver", reported(activity));
        assertTrue(AdPrefs.getInstance(activity).getInstallInfos().isEmpty());
    }

    @Test
    public void recordSurvivesRestartIsReportedOnceAndInstallFallsBack() throws Exception {
        Activity activity = Host.launch();
        Host.step("intent://x/gdt_sdk_download_path1/" + PKG + ".apk#Intent;scheme=content;end");
        assertEquals("gdt", AdPrefs.getInstance(activity).getInstallInfos().get(PKG).source);
        install();
        // a restart: the record is read back and the resume check reports it
        activity = Host.launch();
        assertEquals("check", reported(activity));
        assertTrue(AdPrefs.getInstance(activity).getInstallInfos().isEmpty());
        // With the report removed and the record already cleared, a further launch reports
        // nothing.
        new PrefsStore(activity, "show").remove(PKG);
        activity = Host.launch();
        assertNull(reported(activity));
        // "install": an installed app is reported, an unknown one goes to the market
        Host.step("gyddxxx://action?target=install&pkg=" + PKG);
        assertEquals("task", reported(activity));
        while (started() != null) ;
        Host.step("gyddxxx://action?target=install&pkg=com.example.other");
        // An app that is not installed makes the install action open its market details link.
        assertEquals("market://details?id=com.example.other", started().getDataString());
    }
}
