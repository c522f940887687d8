/*
 * Loads a URL, here a javascript: call, into the fragment's WebView when posted to it.
 */
package app.gamecenter;

public class LoadUrlTask implements Runnable {

    public final GameCenterFragment fragment;

    public final String url;

    public LoadUrlTask(GameCenterFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        GameCenterFragment.getWebView(fragment).loadUrl(url);
    }
}
