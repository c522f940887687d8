/*
 * Base fragment hosting a JavaScript-enabled WebView with AppWebViewClient and VideoChromeClient.
 * Load progress from the chrome client drives script injection and the title, back presses walk
 * WebView history through the client's backSteps, and touches are forwarded to the current
 * activity. The views and clients are only set once onViewCreated has run, so the other methods
 * assume it came first.
 */
package app.web;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import com.kwad.sdk.R;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.helper.ParamsBuilder;

public abstract class BaseWebFragment extends BaseFragment implements View.OnClickListener, VideoChromeClient.ProgressListener, View.OnTouchListener {

    public TextView titleView ;
    public WebView webView ;
    public AppWebViewClient webClient ;

    /**
     * Also stores the title in mTitle; titleView must already be bound by onViewCreated.
     */
    @Override
    public void setTitle(String title) {
        this.mTitle = title;
        titleView.setText(title);
    }

    /**
     * Consumes the back press while the WebView has history; only then does the fragment's default
     * handling run.
     */
    @Override
    public boolean onBackPressed() {
        if ( webView.canGoBack() ){
            webClient.goBackSteps( webView );
            return true ;
        } else {
            return super.onBackPressed() ;
        }
    }

    /**
     * Becomes true on the first touch and never returns to false.
     */
    public boolean touched = false ;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!touched) {
            touched = true;
        }
        BaseActivity.current.onTouchEvent(motionEvent) ;
        // Returning false leaves the touch to the WebView, so scrolling and taps still work after
        // forwarding.
        return false ;
    }

    @Override
    public void onProgressChanged(int progress) {
        // Past 30% the script may already be injected, before onPageFinished fires; statSent
        // prevents a second injection.
        if (progress > 30){
            webClient.injectStatScript(webView);
        }
        // Past 90% the page title is taken from the WebView.
        if ( progress > 90) {
            setTitle( webView.getTitle());
        }
    }

    /**
     * Stops and detaches the WebView from its parent before destroy; any exception during teardown
     * is caught and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            ViewParent parent = webView.getParent();
            if ( parent != null ) {
                ViewGroup viewGroup = (ViewGroup)parent ;
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch ( Exception e ){
            e.getMessage() ;
        }
    }

    /**
     * Wires both clients before pages load; the chrome client receives the root view, which must
     * be a ViewGroup, for full-screen video.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.title);
        webView = (WebView) view.findViewById(net.caltano.ddxxx.R.id.h6);
        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new AppWebViewClient(getContext());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new VideoChromeClient(getActivity(), (ViewGroup)view,this));
        ParamsBuilder.configureWebView(webView);
        webView.setOnTouchListener(this);
    }
}
