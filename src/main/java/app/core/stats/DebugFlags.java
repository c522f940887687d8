/*
 * Gate for event reports. setup sets enabled once UserContext reports the agreement accepted, and
 * nothing here turns it off again. checkPrivacy opens the agreement action while the agreement is
 * not accepted. report posts the event and its three values, together with the user's params, to
 * the stats URL. While reporting is disabled, or before the application instance exists, a report
 * is dropped without notice.
 */
package app.core.stats;

import android.app.Activity;
import android.content.Context;

import app.bootstrap.BaseApplication;
import app.common.UrlConfig;
import app.deeplink.DeepLinkHandler;
import c.j.a.HttpClient;
import c.j.a.JsonCallback;

import java.util.Map;

import net.caltano.conf.user.UserContext;

import org.json.JSONObject;

/**
 * Event reports to the backend, sent only once the user has accepted the agreement.
 */
public class DebugFlags {

    public static boolean enabled;

    /**
     * Must run again after the agreement is accepted; until then enabled stays false.
     */
    public static void setup(Context context) {
        if (UserContext.getInstance(context).isAgreementAccepted()) {
            enabled = true;
        }
    }

    public static void checkPrivacy(Activity activity) {
        if (!UserContext.getInstance(activity).isAgreementAccepted()) {
            DeepLinkHandler.openAction(activity, "show_agreement");
        }
    }

    public static void report(String event, String a, String b, String c) {
        Context context = BaseApplication.instance;
        if (!enabled || context == null) {
            return;
        }
        Map<String, String> params = UserContext.getInstance(context).getParams();
        params.put("event", event);
        params.put("a", a);
        params.put("b", b);
        params.put("c", c);
        new HttpClient(context).post(UrlConfig.statsUrl, params, JSONObject.class, new JsonCallback<JSONObject>());
    }
}
