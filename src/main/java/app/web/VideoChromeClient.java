/*
 * Chrome client that forwards load progress to a listener and shows HTML5 full-screen video. The
 * custom view is wrapped in a black frame added to the given root view, with the window set full
 * screen and landscape; hiding reverses those steps. Only one custom view is shown at a time.
 */
package app.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoChromeClient extends WebChromeClient {

    public interface ProgressListener {
        public void onProgressChanged(int progress);
    }

    public Activity activity;
    public FrameLayout customViewContainer;
    public ProgressListener progressListener;
    /**
     * One shared instance is reused for both addView calls in onShowCustomView.
     */
    public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    public ViewGroup rootView;

    public VideoChromeClient(Activity activity, ViewGroup rootView, ProgressListener listener) {
        super();
        this.activity = activity;
        this.rootView = rootView;
        this.progressListener = listener;
    }

    /**
     * The listener is notified before the default handling runs.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressListener.onProgressChanged(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public View getVideoLoadingProgressView() {
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * customViewContainer is non-null only while a video is full screen.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customViewContainer == null) {
            customViewContainer = new FrameLayout(view.getContext());
            customViewContainer.setBackgroundColor(Color.BLACK);
            customViewContainer.addView(view, fullScreenParams);
            rootView.addView(customViewContainer, fullScreenParams);
            setWindowed(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // A second request while one is showing is refused by reporting the new view as hidden
            // at once.
            callback.onCustomViewHidden();
        }
    }

    /**
     * Restores portrait and windowed mode, then detaches the container; does nothing when no video
     * is shown.
     */
    @Override
    public void onHideCustomView() {
        if (customViewContainer != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setWindowed(true);
            customViewContainer.removeAllViews();
            rootView.removeView(customViewContainer);
            customViewContainer = null;
        }
    }

    public final void setWindowed(boolean windowed) {
        int flagValue = windowed ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to the full-screen flag: windowed clears it and false sets
        // it.
        activity.getWindow().setFlags(flagValue, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
