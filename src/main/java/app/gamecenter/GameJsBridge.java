/*
 * Native methods the game center page calls from JavaScript: install an app with progress sent
 * through a GameProgressBar to the listener, launch an installed app, check installation, and open
 * a URL in a browser. Install and launch are reported as stats events first.
 */
package app.gamecenter;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.core.stats.DebugFlags;
import app.util.ActivityUtils;
import app.util.AppInstaller;

public class GameJsBridge {

    public Context context;
    public ProgressListener listener;

    @JavascriptInterface
    public void downloadAndInstall(String packageName, String scene) {
        DebugFlags.report("games_inst", scene, "", "");
        Context context = this.context;
        AppInstaller.install(context, packageName, new GameProgressBar(context, packageName, listener));
    }

    @JavascriptInterface
    public void startApp(String packageName) {
        DebugFlags.report("games_start", packageName, "", "");
        ActivityUtils.launchApp(context, packageName);
    }

    public GameJsBridge(Context context, ProgressListener listener) {
        // The application context is kept, so the bridge does not hold the activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @JavascriptInterface
    public int checkAppInstalled(String packageName) {
        // Returns 1 or 0 rather than a boolean for the page.
        return AppInstaller.isInstalled(context, new String[]{packageName}) ? 1 : 0;
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        ActivityUtils.openUrl(context, url);
    }
}
