/*
 * Registers four deep-link handlers with DeepLinkHandler, keyed by their getType names. The
 * account, game and ads handlers only supply which PrefsStore singleton StoreUriHandler should
 * use. The web handler opens a URL taken from the link. init must run before links of these types
 * can be dispatched.
 */
package net.caltano.conf;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;

import app.ads.install.AdPrefs;
import app.common.PrefsStore;
import app.core.deeplink.StoreUriHandler;
import app.deeplink.DeepLinkHandler;
import app.game.GameManager;
import app.util.ActivityUtils;

import net.caltano.conf.user.UserContext;

@Keep
public class DeepLinkPlug {

    /**
     * Once true, later init calls register nothing, so the same handlers are not added twice.
     */
    public static boolean sInited = false;

    public static void init() {
        if (!sInited) {
            DeepLinkHandler.registerHandler(new AccountPlugin());
            DeepLinkHandler.registerHandler(new GamePlugin());
            DeepLinkHandler.registerHandler(new AdsPlugin());
            DeepLinkHandler.registerHandler(new WebPlugin());
            sInited = true;
        }
    }

    /**
     * Links of type "account" act on the UserContext store.
     */
    public static class AccountPlugin extends StoreUriHandler {

        @Override
        public PrefsStore getStore(Context context) {
            return UserContext.getInstance(context);
        }

        @Override
        public String getType() {
            return "account";
        }

    }

    /**
     * Links of type "game" act on the GameManager store.
     */
    public static class GamePlugin extends StoreUriHandler {

        @Override
        public PrefsStore getStore(Context context) {
            return GameManager.getInstance(context);
        }

        @Override
        public String getType() {
            return "game";
        }

    }

    /**
     * Links of type "ads" act on the AdPrefs store.
     */
    public static class AdsPlugin extends StoreUriHandler {

        @Override
        public PrefsStore getStore(Context context) {
            return AdPrefs.getInstance(context);
        }

        @Override
        public String getType() {
            return "ads";
        }

    }

    public static class WebPlugin implements DeepLinkHandler.UriHandler {

        @Override
        public int handle(Context context, Uri uri, String prefix) {
            // Reads the "url" query parameter and passes it through UserContext.buildUrl before
            // opening it. The method returns 0 when ActivityUtils.openUrl reports success and -1
            // otherwise.
            String url = uri.getQueryParameter("url");
            UserContext userContext = UserContext.getInstance(context);
            url = userContext.buildUrl(url);
            if (ActivityUtils.openUrl(context, url)) {
                return 0;
            }
            return -1;
        }

        @Override
        public String getType() {
            return "web";
        }
    }
}
