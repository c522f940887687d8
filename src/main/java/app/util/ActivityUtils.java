/*
 * Turns links, package names and classes into intents and sends every launch through start. start
 * adds NEW_TASK for non-Activity contexts, hands the final intent to each BaseApplication
 * interceptor, then starts it, reporting failure as false rather than throwing. parseIntent
 * returns null for a link it cannot parse, and the callers pass that null on to start, which
 * returns false.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.bootstrap.BaseApplication;

/**
 * Starts activities from links and classes; every intent it starts is shown to the app's
 * interceptors first.
 */
public class ActivityUtils {

    /**
     * An "intent:" or "...#Intent;...;end" link as its intent, anything else as a view intent.
     */
    public static Intent parseIntent(String url) {
        try {
            if (url.startsWith("intent:") || url.contains("#Intent;")) {
                // The intent: scheme is parsed with URI_INTENT_SCHEME; any other link carrying
                // "#Intent;" is parsed with flags 0.
                return Intent.parseUri(url, url.startsWith("intent:") ? Intent.URI_INTENT_SCHEME : 0);
            }
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean canStart(Context context, Intent intent) {
        // True only when some activity on the device resolves the intent.
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean openUrl(Context context, String url) {
        return url != null && start(context, parseIntent(url));
    }

    public static boolean openWithPackage(Context context, String url, String packageName) {
        Intent intent = url != null ? parseIntent(url) : null;
        if (intent != null) {
            // Limits resolution to that package; when no activity there matches, startActivity
            // throws and start returns false.
            intent.setPackage(packageName);
        }
        return start(context, intent);
    }

    public static boolean startActivity(Context context, Class<?> clazz) {
        return start(context, new Intent(context, clazz));
    }

    public static void startService(Context context, Class<?> clazz) {
        context.startService(new Intent(context, clazz));
    }

    public static boolean launchApp(Context context, String packageName) {
        return start(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * True when the intent was started.
     */
    public static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (BaseApplication.instance != null) {
            for (BaseApplication.IntentInterceptor interceptor : BaseApplication.instance.interceptors) {
                // Interceptors see the intent with its flags, before the launch and even when the
                // launch then fails.
                interceptor.recordIntent(context, intent);
            }
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
