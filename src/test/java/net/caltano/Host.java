/*
 * Test harness shared by the suites. reset clears static singletons and caches, launch starts the
 * backend once per JVM and builds the launcher activity, step performs a deep link, "back" or a
 * tap by id name, and top renders the visible page as text. Every step ends with settle, so
 * callers see the results of background work and of runnables posted to the main looper.
 * BaseActivity.current is how the harness finds the activity and its top fragment, and reset nulls
 * it before each launch.
 */
package net.caltano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;
import app.ads.common.show.ShowPrefs;
import app.ads.install.AdPrefs;
import app.ads.view.PkgInstallListener;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.core.stats.DebugFlags;
import app.core.stats.DeviceInfo;
import app.deeplink.DeepLinkHandler;
import app.game.GameManager;
import app.game.SoundPlayer;
import backend.BackendServer;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.server.InstallReceiver;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTAdSdk;
import lib.plugin.loader.PluginManager;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

/** The host's part of a run under Robolectric: the backend, the launcher activity, steps and what the top page shows. */
public final class Host {
    /** Clears what the app keeps in statics: Robolectric gives each test a fresh application but the same classes. */
    public static void reset() throws Exception {
        // FileProvider keeps the roots of the first test's data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static of the support FileProvider, so reflection is needed to reach
        // and clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Nulling each singleton makes its next getInstance build against the new test's
        // application instead of the last one.
        UserContext.instance = null;
        GameManager.instance = null;
        SoundPlayer.instance = null;
        AdPrefs.instance = null;
        PkgInstallListener.instance = null;
        InstallReceiver.mInstance = null;
        PluginManager.sInstance = null;
        ShowPrefs.instance.store = null;
        AdLoader.registry.clear();
        AdPoolLoader.sdks.clear();
        AdPoolLoader.adQueues.clear();
        EcpmAdLoader.sdks.clear();
        EcpmAdLoader.adQueues.clear();
        com.dorvalio.sdk.gdt.InitSdk.mInited = false;
        com.dorvalio.sdk.gromore.InitSdk.mInited = false;
        com.dorvalio.sdk.kuaishou.InitSdk.sInited = false;
        com.dorvalio.sdk.toutiao.InitSdk.mInited = false;
        // One chained assignment sets the fill flag of all four network SDKs to true, so each SDK
        // class starts every launch with that flag set.
        GDTAdSdk.sFill = GMMediationAdSdk.sFill = TTAdSdk.sFill = KsAdSDK.sFill = true;
        IAdSdk.sSkipEnabled = false;
        DebugFlags.enabled = false;
        DeviceInfo.deviceId = "";
        BaseActivity.current = null;
    }

    public static Activity launch() throws Exception {
        // reset runs on each launch, so calling launch a second time in one test acts as a restart
        // with fresh statics.
        reset();
        // Once a JVM, on the server_url setting's port: each Robolectric sandbox loads this class anew.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        // putIfAbsent returns null only for the first caller, so BackendServer starts once per
        // JVM; system properties outlive the sandboxes, while static fields in them do not.
        if (System.getProperties().putIfAbsent("backend.port", "" + port) == null) BackendServer.start(port);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the launcher activity by resolving the main launcher intent for the app's package;
        // setup then drives it through create, start and resume.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity activity = (Activity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        // Lets requests sent during startup answer before the caller continues.
        settle();
        return activity;
    }

    /** Launches, accepts the agreement and lets the auto login reach the home page. */
    public static Activity home() throws Exception {
        Activity activity = launch();
        step("gyddxxx://action?target=show_agreement");
        // "button1" is Android's positive dialog button id, which step finds in the "android"
        // package.
        step("button1");
        return activity;
    }

    public static BaseFragment page() {
        // Throws a NullPointerException when no activity is current.
        return BaseActivity.current.currentFragment();
    }

    /** Lets background answers arrive and due posts run (2 s of the main looper's clock). */
    public static void settle() throws InterruptedException {
        // 20 rounds of a real 30 ms sleep and 100 ms of looper time: about 600 ms for background
        // threads to answer, and 2 s for delayed posts.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** What a step prints, the backend stand-in's log included. */
    public static String printed(String step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed reaches the buffer before System.out is restored.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            step(step);
        } finally {
            // Restored in finally, so a failing step does not leave the stream redirected for
            // later tests.
            System.setOut(out);
        }
        return log.toString("UTF-8");
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing; a dismissed one gives null, so steps
        // fall through to the activity.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A deep link, "back", or the id name of a view to tap (the open dialog's first, android's button1/2 included). */
    public static void step(String step) throws InterruptedException {
        Activity activity = BaseActivity.current;
        Dialog dialog = dialog();
        // "back" is checked first, then any string containing ":" is taken as a link, so id names
        // used as steps cannot contain ":".
        if (step.equals("back")) {
            if (dialog != null) dialog.onBackPressed();
            else activity.onBackPressed();
        } else if (step.contains(":")) {
            DeepLinkHandler.handleDeeplink(activity, step);
        } else {
            View view = null;
            // The app's package is tried first, then "android"; getIdentifier returns 0 for a name
            // a package does not define.
            for (String pkg : new String[]{activity.getPackageName(), "android"}) {
                int id = activity.getResources().getIdentifier(step, "id", pkg);
                if (id == 0) continue;
                BaseFragment top = BaseActivity.current.currentFragment();
                // Lookup order is the open dialog, then the top fragment's view, then the whole
                // activity; the first view found is the one clicked.
                if (dialog != null) view = dialog.findViewById(id);
                if (view == null && top != null && top.getView() != null) view = top.getView().findViewById(id);
                if (view == null) view = activity.findViewById(id);
                if (view != null) break;
            }
            // A name that is unknown or not on screen fails the test instead of silently doing
            // nothing.
            if (view == null) throw new IllegalArgumentException("no view " + step);
            view.performClick();
        }
        settle();
    }

    /** The top page (the open dialog, else the top fragment) and the texts it shows. */
    public static String top() {
        Dialog dialog = dialog();
        BaseFragment fragment = BaseActivity.current.currentFragment();
        // Same priority as step: dialog, then a fragment that has a view, then the activity's
        // decor view.
        View root = dialog != null ? dialog.getWindow().getDecorView()
                : fragment != null && fragment.getView() != null ? fragment.getView() : BaseActivity.current.getWindow().getDecorView();
        String page = dialog != null ? "Dialog" : fragment != null ? fragment.getClass().getSimpleName() : BaseActivity.current.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder(page).append(":");
        collect(root, texts);
        return texts.toString();
    }

    static void collect(View view, StringBuilder texts) {
        // A subtree that is GONE or INVISIBLE is skipped whole, so hidden entries and their texts
        // never appear.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; the depth-first walk fixes the order of the bracketed texts in
        // top().
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
