/*
 * Callback for the deep-link statistics request: it opens the URL the server names in "deeplink",
 * or the original URL when the reply lacks one.
 */
package app.web;

import android.content.Context;

import app.util.ActivityUtils;
import c.b.b.ResponseInfo;
import c.j.a.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkCallback extends JsonCallback<JSONObject> {

    public final String defaultUrl;
    public final Context context ;

    public DeeplinkCallback(AppWebViewClient client, String defaultUrl, Context context) {
        this.defaultUrl = defaultUrl;
        this.context = context;
    }

    /**
     * A null reply, a missing "deeplink" key or a JSON error all fall back to defaultUrl.
     */
    @Override
    public void callback(String url, JSONObject jsonObject, ResponseInfo ajaxStatus) {
        super.callback(url, jsonObject, ajaxStatus);
        String targetUrl = defaultUrl ;
        if (jsonObject != null) {
            try {
                if (jsonObject.has("deeplink")) {
                    targetUrl = jsonObject.getString("deeplink");
                }
            } catch (JSONException e) {
            }
        }
        ActivityUtils.openUrl(context,targetUrl);
    }
}
