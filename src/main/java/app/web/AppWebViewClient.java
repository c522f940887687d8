/*
 * WebView client that blocks requests to hosts listed in the user context, decides per URL whether
 * the WebView loads it, and injects a statistics script once per page. onPageStarted and
 * onPageFinished maintain currentUrl and statSent, which shouldOverrideUrlLoading uses to count
 * backSteps for goBackSteps. Links with other schemes go to the deep-link handler or, when
 * tracking is on, to a server lookup answered by DeeplinkCallback.
 */
package app.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.UrlConfig;
import app.deeplink.DeepLinkHandler;
import app.common.AppConfig;
import app.core.stats.DebugFlags;
import c.j.a.HttpClient;

import java.util.HashSet;
import java.util.Map;

import net.caltano.conf.user.UserContext;

import org.json.JSONObject;

public class AppWebViewClient extends WebViewClient {

    /**
     * Script that appends a script element loading the configured statistics URL into the page
     * body.
     */
    public static final String statScriptFormat = "var new_script = document.createElement('script');"
        + "new_script.src='" + UrlConfig.statScriptUrl + "';document.body.appendChild(new_script);";

    /**
     * Set when a page starts and cleared when that same URL finishes, so it is non-null only while
     * a page is loading.
     */
    public String currentUrl ;
    public boolean statSent ;
    /**
     * Number of extra history entries goBackSteps steps back over; grows for each HTTP navigation
     * begun while a page is still loading.
     */
    public int backSteps ;
    public HashSet<String> blockedHosts ;
    /**
     * Set by WebFragment.setUrl so that the next history update wipes earlier entries.
     */
    public boolean clearHistoryPending = false ;
    public boolean trackingEnabled = true ;
    public final String statScript;

    public AppWebViewClient(Context context) {
        blockedHosts = UserContext.getInstance(context).getSkipHosts();
        backSteps = 0 ;
        statSent = false ;
        // The constructor turns tracking off, overriding the true initializer, so the server
        // lookup for other schemes runs only if a caller sets it again.
        trackingEnabled = false ;
        // The format string is applied with the device IP as its argument.
        statScript = String.format(statScriptFormat, AppConfig.getDeviceIp());
    }

    /**
     * Answers requests to blocked hosts with an empty response so nothing is fetched; a URL whose
     * host cannot be parsed is checked as a null host.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String filterHost = null ;
        try {
            filterHost = Uri.parse(url).getHost() ;
        } catch (Exception e) {
            if (DebugFlags.enabled){
            }
        }
        if (blockedHosts.contains(filterHost)) {
            return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Classifies the URL: with "://" only http and https count as web links, while a URL with no
     * "://" at all, such as "tel:123", is also treated as a web link.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = view.getContext();
        boolean isHttpLink = false ;
        if (url.contains("://") ) {
            if (url.startsWith("http://") || url.startsWith("https://") ){
                isHttpLink = true ;
            }
        } else {
            isHttpLink = true ;
        }
        if (isHttpLink) {
            statSent = false ;
        }
        if (isHttpLink) {
            // Below API 26 the URL is loaded here and true is returned; from 26 on the method
            // returns false and the WebView loads it itself.
            if (Build.VERSION.SDK_INT < 26) {
                view.loadUrl(url);
            }
            // Example: a link followed after the page finished resets the count to 0; two links
            // followed while pages are still loading raise it to 2.
            if ( currentUrl == null ){
                backSteps = 0 ;
            } else {
                backSteps +=1 ;
            }
        } else if (url.startsWith("gyddxxx")||url.startsWith("weixin://")) {
            DeepLinkHandler.handleDeeplink(context, url);
        } else if ( trackingEnabled ){
            Map<String,String> params = UserContext.getInstance(context).getParams();
            params.put("uri",url) ;
            HttpClient client = new HttpClient(context) ;
            client.post(UrlConfig.statDeeplinkUrl, params, JSONObject.class, new DeeplinkCallback(this,url,context));
        }
        // an app link is handled here, never loaded by the WebView
        return !isHttpLink || Build.VERSION.SDK_INT < 26 ;
    }


    /**
     * With backSteps at 2 this calls goBack twice; with 0 or 1 it goes back once.
     */
    public void goBackSteps( WebView webView ){
        if ( backSteps > 0 ){
            while ( backSteps > 0 ) {
                webView.goBack();
                backSteps -- ;
            }
            backSteps = 0 ;
        } else {
            webView.goBack();
        }
    }

    /**
     * statSent limits injection to once per page, even though both onPageFinished and the
     * fragment's progress callback call this.
     */
    public void injectStatScript(WebView webView) {
        if (!statSent){
            statSent = true;
            webView.loadUrl(new StringBuilder().append("javascript:").append(statScript).toString());
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Only clears currentUrl when the finishing URL is the one that started, so a redirect
        // leaves the page still counted as loading.
        if ( url.equals(currentUrl )) {
            currentUrl = null ;
        }
        super.onPageFinished(webView, url);
        // Local file pages, including the error page below, get no statistics script.
        if (!url.startsWith("file:")) {
            injectStatScript(webView);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Shows the bundled timeout page, passing the failing URL as its url query parameter.
        webView.loadUrl("file:///android_asset/time_out.html?url=" + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the load of any page with a certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new page start allows the script to be injected again.
        statSent = false ;
        currentUrl = url ;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Clearing after the new entry is recorded leaves the newly loaded page as the oldest
        // history entry, so canGoBack is false there.
        if ( clearHistoryPending ){
            view.clearHistory();
            clearHistoryPending = false ;
        }
    }

}
