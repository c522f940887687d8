package app.common;

import android.content.Context;

import net.caltano.ddxxx.R;

/**
 * The backend's addresses, all under the server_url setting.
 */
public class UrlConfig {
    public static String apiUrl, agreementUrl, privacyUrl, contactUrl, helpUrl, gamesUrl, statScriptUrl, statDeeplinkUrl, statsUrl;

    public static void init(Context context) {
        String server = context.getString(R.string.server_url);
        apiUrl = server + "/api/";
        agreementUrl = server + "/agreement.html";
        privacyUrl = server + "/privacy.html";
        contactUrl = server + "/contact.html";
        helpUrl = server + "/help.html";
        gamesUrl = server + "/games/";
        // the stat script is told the device ip (AppWebViewClient formats it in)
        statScriptUrl = server + "/stat.js?ip=%s";
        statDeeplinkUrl = apiUrl + "deeplink_stat";
        statsUrl = apiUrl + "stats";
    }
}
