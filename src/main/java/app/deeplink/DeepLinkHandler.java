package app.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes app links: gyddxxx://action and http(s) links go to the current activity, other
 * gyddxxx hosts to the handler registered for that host, intent links to ActivityUtils.
 */
public class DeepLinkHandler {

    public static final Map<String, UriHandler> handlers = new HashMap<>();

    public interface UriHandler {
        int handle(Context context, Uri uri, String prefix);

        String getType();
    }

    public static void registerHandler(UriHandler handler) {
        handlers.put(handler.getType(), handler);
    }

    public static void openAction(Context context, String action) {
        handleDeeplink(context, "gyddxxx://action?target=" + action);
    }

    public static boolean handleDeeplink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (url.contains("#Intent;") || !("gyddxxx".equals(scheme) || "http".equals(scheme) || "https".equals(scheme))) {
            return ActivityUtils.openUrl(context, url);
        }
        if ("gyddxxx".equals(scheme) && !"action".equals(uri.getHost())) {
            // Hosts without a handler (e.g. system/shortcut_menu) are ignored.
            UriHandler handler = handlers.get(uri.getHost());
            return handler != null && handler.handle(context, uri, uri.getHost()) >= 0;
        }
        BaseActivity activity = BaseActivity.current;
        return activity != null && activity.handleDeeplink(uri, uri.getHost());
    }
}
