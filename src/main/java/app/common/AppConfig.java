/*
 * init fills the static fields from resources and package info, then sets up UrlConfig and
 * UserContext, so it has to run before any URL or commonParams is used. commonParams builds a
 * query string from the uid, token, channel and version, each URL-encoded. The other helpers
 * report the first non-loopback IPv4 address and the active network type.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

/**
 * App-wide values: settings from config.xml, the package's name and version, and the signed-in
 * user's uid and tokens (UserContext keeps them current).
 */
public class AppConfig {
    public static String channel, coinName, displayName, version, wechatAppId;
    public static String uid, userToken, guestToken;

    public static void init(Context context) {
        channel = context.getString(R.string.app_channel);
        coinName = context.getString(R.string.coin_name);
        wechatAppId = context.getString(R.string.wechat_app_id);
        displayName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found leaves the version empty, and it is then sent as
            // empty.
            version = "";
        }
        UrlConfig.init(context);
        UserContext.getInstance(context).onInit();
    }

    public static String commonParams() {
        // For example, uid "12", token null, channel "web" and version "1.0" give
        // "uid=12&token=&channel=web&version=1.0".
        return "uid=" + encode(uid) + "&token=" + encode(userToken) + "&channel=" + encode(channel) + "&version=" + encode(version);
    }

    public static String encode(String value) {
        return encode(value, "utf-8");
    }

    public static String encode(String value, String charset) {
        try {
            // Null becomes the empty string. If the charset is not supported, the exception is
            // caught and the value is returned unencoded.
            return value == null ? "" : URLEncoder.encode(value, charset);
        } catch (Exception e) {
            return value;
        }
    }

    public static String getDeviceIp() {
        try {
            // Returns the first match in enumeration order. If getNetworkInterfaces returns null,
            // Collections.list throws, the exception is caught, and the result is "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * "wifi", "mobile", or "none" without a network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        // Every connected type other than wifi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
