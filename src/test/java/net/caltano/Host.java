package net.caltano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.deeplink.DeepLinkHandler;
import backend.BackendServer;

/** The host's part of a run under Robolectric: the backend, the launcher activity, steps and what the top page shows. */
public final class Host {
    public static Activity launch() throws Exception {
        // Once a JVM: each Robolectric sandbox loads this class anew.
        if (System.getProperties().putIfAbsent("backend.port", "18080") == null) BackendServer.start(18080);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity activity = (Activity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        settle();
        return activity;
    }

    /** Lets background answers arrive and due posts run (2 s of the main looper's clock). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A deep link, "back", or the id name of a view to tap (the open dialog's first, android's button1/2 included). */
    public static void step(String step) throws InterruptedException {
        Activity activity = BaseActivity.current;
        Dialog dialog = dialog();
        if (step.equals("back")) {
            if (dialog != null) dialog.onBackPressed();
            else activity.onBackPressed();
        } else if (step.contains(":")) {
            DeepLinkHandler.handleDeeplink(activity, step);
        } else {
            View view = null;
            for (String pkg : new String[]{activity.getPackageName(), "android"}) {
                int id = activity.getResources().getIdentifier(step, "id", pkg);
                if (id == 0) continue;
                BaseFragment top = BaseActivity.current.currentFragment();
                if (dialog != null) view = dialog.findViewById(id);
                if (view == null && top != null && top.getView() != null) view = top.getView().findViewById(id);
                if (view == null) view = activity.findViewById(id);
                if (view != null) break;
            }
            if (view == null) throw new IllegalArgumentException("no view " + step);
            view.performClick();
        }
        settle();
    }

    /** The top page (the open dialog, else the top fragment) and the texts it shows. */
    public static String top() {
        Dialog dialog = dialog();
        BaseFragment fragment = BaseActivity.current.currentFragment();
        View root = dialog != null ? dialog.getWindow().getDecorView()
                : fragment != null && fragment.getView() != null ? fragment.getView() : BaseActivity.current.getWindow().getDecorView();
        String page = dialog != null ? "Dialog" : fragment != null ? fragment.getClass().getSimpleName() : BaseActivity.current.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder(page).append(":");
        collect(root, texts);
        return texts.toString();
    }

    static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
