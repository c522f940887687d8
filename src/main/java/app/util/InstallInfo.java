package app.util;

import org.json.JSONObject;

/**
 * A recorded install: the package, where it came from and the intent URI that opened it. The
 * string form is stored and read back by InstallInfo(String).
 */
public class InstallInfo {
    public String packageName, appName, source, uri;

    public InstallInfo() {
    }

    public InstallInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.optString("pkg", null);
            appName = json.optString("name", null);
            source = json.optString("source", null);
            uri = json.optString("uri", null);
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("pkg", packageName).put("name", appName).put("source", source).put("uri", uri).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
