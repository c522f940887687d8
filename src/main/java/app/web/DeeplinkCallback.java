package app.web;

import android.content.Context;

import app.util.ActivityUtils;
import c.b.b.d_2;
import c.j.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkCallback extends c_2<JSONObject> {

    public final String defaultUrl;
    public final Context context ;

    public DeeplinkCallback(AppWebViewClient client, String defaultUrl, Context context) {
        this.defaultUrl = defaultUrl;
        this.context = context;
    }

    @Override
    public void callback(String url, JSONObject jsonObject, d_2 ajaxStatus) {
        super.callback(url, jsonObject, ajaxStatus);
        String targetUrl = defaultUrl ;
        if (jsonObject != null) {
            try {
                if (jsonObject.has("deeplink")) {
                    targetUrl = jsonObject.getString("deeplink");
                }
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        ActivityUtils.openUrl(context,targetUrl);
    }
}
