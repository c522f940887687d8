package core.util.text.log;

import android.content.Intent;
import android.util.Log;

/**
 * String helpers for keys, urls and log lines.
 */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static StringBuilder newBuilder(Object first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder appendParams(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String join(Object... parts) {
        return appendParams(new StringBuilder(), parts).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Logs the parts as one line and hands back the builder so the caller can go on appending.
     */
    public static StringBuilder log(Object... parts) {
        StringBuilder builder = appendParams(new StringBuilder(), parts);
        Log.d(TAG, builder.toString());
        return builder;
    }

    public static StringBuilder logLine(Object... parts) {
        return log(parts);
    }

    public static void logIntent(String prefix, Intent intent) {
        log(prefix, intent, intent != null ? intent.getExtras() : null);
    }
}
