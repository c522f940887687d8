package app.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import app.base.BaseActivity;
import app.common.AppConfig;
import app.main.ui.reward.RewardSimpleFragment;
import app.main.ui.reward.RewardTaskFragment;
import core.image.ImageLoader;

import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;

/**
 * View, web view and reward page helpers.
 */
public class ParamsBuilder {

    /**
     * The user's request params as a query string.
     */
    public static String buildParams(Context context) {
        return AppConfig.commonParams();
    }

    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The width to decode an image for: the view's own, or the screen's before layout.
     */
    public static int decodeWidth(ImageView imageView) {
        int width = imageView.getWidth();
        return width > 0 ? width : imageView.getResources().getDisplayMetrics().widthPixels;
    }

    public static void loadImage(ImageView imageView, String url, int fallback) {
        new ImageLoader(imageView).load(url, true, true, decodeWidth(imageView), fallback);
    }

    /**
     * Grows the view to scale and back, again and again.
     */
    public static void pulse(View view, int duration, float scale) {
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Shakes the view for duration ms once every interval ms.
     */
    public static void shake(View view, int duration, int interval) {
        RotateAnimation animation = new RotateAnimation(-8f, 8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(duration);
        animation.setStartOffset(Math.max(0, interval - duration));
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * Shows the ad brand's logo, mipmap "name", or the default one.
     */
    public static void setLogo(ImageView imageView, String name, int defaultRes) {
        Context context = imageView.getContext();
        int id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        imageView.setImageResource(id != 0 ? id : defaultRes);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextById(View root, int id, CharSequence text) {
        setText((TextView) root.findViewById(id), text);
    }

    /**
     * Opens the reward page for the task: the countdown page with its feed ad, or the simple page
     * when feed ads are off.
     */
    public static void startTask(Context context, RewardTask task) {
        if (BaseActivity.current == null) {
            return;
        }
        RewardBaseFragment<RewardTask> fragment = UserContext.getInstance(context).isFeedEnabled()
                ? new RewardTaskFragment() : new RewardSimpleFragment();
        fragment.mRewardTask = task;
        BaseActivity.current.pushFragment(fragment);
    }
}
