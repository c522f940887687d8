/*
 * Web fragment for a single URL. The URL may be given before the view exists, in which case it is
 * stored and loaded in onViewCreated, or later, when it loads at once and resets the history;
 * tapping the title closes the fragment.
 */
package app.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kwad.sdk.R;

import app.core.stats.DebugFlags;
import app.helper.ParamsBuilder;

public class WebFragment extends BaseWebFragment {

    public String url ;

    /**
     * Always stores the URL; it loads now only when the WebView exists, as newInstance calls this
     * before the view is created.
     */
    public void setUrl( String newValue ){
        url = newValue ;
        if ( webView != null && newValue != null ){
            try {
                webView.loadUrl(newValue);
                // Flags the client so the history before this URL is cleared once the new page is
                // recorded.
                webClient.clearHistoryPending = true ;
            } catch (Exception e){
                if (DebugFlags.enabled){
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        webView = (WebView) view.findViewById(net.caltano.ddxxx.R.id.h6);
        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new AppWebViewClient(getContext());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new VideoChromeClient(getActivity(), (ViewGroup) view,this));
        ParamsBuilder.configureWebView(webView);
        webView.setOnTouchListener(this);
        view.findViewById(R.id.title).setOnClickListener(this);
        // Loads a URL stored before the view was created; an empty or null URL leaves the WebView
        // blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }



    @Override
    public int getLayoutResId() {
        return net.caltano.ddxxx.R.layout.b4;
    }

    /**
     * Calls setUrl before any view exists, so the URL is only stored here.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        fragment.setUrl(url);
        return fragment;
    }


    /**
     * Taps on the title view close the fragment; other clicks are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title) {
            close();
        }
    }
}
