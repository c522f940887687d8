package app.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoChromeClient extends WebChromeClient {

    public interface ProgressListener {
        public void onProgress3(int progress);
    }

    public Activity activity;
    public FrameLayout customViewContainer;
    public ProgressListener progressListener;
    public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(-1, -1);
    public ViewGroup rootView;

    public VideoChromeClient(Activity activity, ViewGroup rootView, ProgressListener listener) {
        super();
        this.activity = activity;
        this.rootView = rootView;
        this.progressListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressListener.onProgress3(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customViewContainer == null) {
            customViewContainer = new FrameLayout(view.getContext());
            customViewContainer.setBackgroundColor(Color.BLACK);
            customViewContainer.addView(view, fullScreenParams);
            rootView.addView(customViewContainer, fullScreenParams);
            setFullscreen(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customViewContainer != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullscreen(true);
            customViewContainer.removeAllViews();
            rootView.removeView(customViewContainer);
            customViewContainer = null;
        }
    }

    public final void setFullscreen(boolean flag) {
        int flagValue = flag ? 0 : 1024;
        activity.getWindow().setFlags(flagValue, 1024);
    }
}
