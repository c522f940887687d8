/*
 * Fragment that hosts a web page under a title bar. A URL given before the view exists is stored
 * and loaded in onViewCreated; after that, loadUrl loads it directly. Progress callbacks from the
 * chrome client inject a stats script and copy the page title into the bar. Back presses walk the
 * page history first, and onDestroy detaches and destroys the WebView.
 */
package app.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.web.AppWebViewClient;
import app.web.DownloadHandler;
import app.web.VideoChromeClient;
import app.helper.ParamsBuilder;

import net.caltano.ddxxx.R;

public class WebViewFragment extends BaseFragment implements View.OnClickListener, VideoChromeClient.ProgressListener, View.OnTouchListener {

    public WebView webView;
    public String url;
    public AppWebViewClient webClient;
    public boolean touched = false;
    public TextView titleView;

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null && url != null) {
            try {
                webView.loadUrl(url);
                // Flags the client after each direct load; any exception from loading is swallowed
                // and the URL stays stored.
                webClient.clearHistoryPending = true;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While there is page history, the client handles the back press and it is consumed;
        // otherwise mAdding is reset and returning false lets the host handle it.
        if (webView.canGoBack()) {
            webClient.goBackSteps(webView);
            return true;
        } else {
            mAdding = false;
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // touched only ever goes from false to true.
        if (!touched) {
            touched = true;
        }
        // Every touch is passed on to the current activity; returning false lets the WebView still
        // handle it.
        BaseActivity.current.onTouchEvent(event);
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        titleView.setText(title);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Both checks run on each progress report, so the script is injected on every report above
        // 30, and a report of 95 does both.
        if (progress > 30) {
            webClient.injectStatScript(webView);
        }
        if (progress > 90) {
            setTitle(webView.getTitle());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.b4;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a4 ||
                v.getId() == R.id.ao ||
                v.getId() == com.kwad.sdk.R.id.title) {
            // Of the three ids, only the title view is registered as a click target in
            // onViewCreated; a click on it closes the whole activity.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Teardown runs in order: hide and stop loading, detach from the parent, drop child
            // views, then destroy. Any exception is ignored so the fragment still finishes
            // destroying.
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(com.kwad.sdk.R.id.title);
        webView = (WebView) view.findViewById(R.id.h6);
        // JavaScript is enabled before the clients are attached, and
        // ParamsBuilder.configureWebView runs after them.
        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new AppWebViewClient(getContext());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new VideoChromeClient(getActivity(), (ViewGroup) view, this));
        webView.setDownloadListener(new DownloadHandler(getActivity()));
        ParamsBuilder.configureWebView(webView);
        webView.setOnTouchListener(this);

        view.findViewById(com.kwad.sdk.R.id.title).setOnClickListener(this);
        // Loads a URL stored by an earlier loadUrl call; unlike loadUrl, this does not set the
        // client's flag.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
