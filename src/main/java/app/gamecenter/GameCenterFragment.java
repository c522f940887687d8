/*
 * Hosts the game center page in a WebView and keeps a native title, details button and GIF view in
 * step with it. On resume it checks two runtime permissions, then loads the start page once a user
 * or guest token exists, and fetches JSON that GameInfoCallback turns into button text and a GIF.
 * As pages load, onProgressChanged reads the task_id from the page URL into taskId and fetches
 * fresh info when it changes; onClick uses taskId to build a details link. Page JavaScript reaches
 * native code through GameJsBridge, whose install progress comes back here and is pushed to the
 * page as a JavaScript call.
 */
package app.gamecenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.kwad.sdk.R;

import java.io.File;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.UserContext;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

import app.helper.ParamsBuilder;
import core.util.text.log.LogUtils;
import c.j.a.HttpClient;
import app.common.UrlConfig;
import app.deeplink.DeepLinkHandler;
import app.game.SoundPlayer;
import app.common.AppConfig;
import app.core.stats.DebugFlags;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.web.AppWebViewClient;
import app.web.DownloadHandler;
import app.web.VideoChromeClient;

public class GameCenterFragment extends BaseFragment implements View.OnClickListener, VideoChromeClient.ProgressListener, ProgressListener {

    /**
     * Shows the page title once a real one has loaded; tapping it acts as back.
     */
    public TextView mTitle;

    public WebView webView;

    public SoundPlayer audioPlayer;

    public GifImageView gifView;

    /**
     * initialTaskId is set only by newInstance and picks the first page; taskId follows the task
     * page now shown and is null elsewhere, so it decides the details link and the cached GIF
     * name.
     */
    public String initialTaskId, taskId;

    public TextView detailsButton;

    /**
     * When false, destroying the fragment also finishes its host activity.
     */
    public boolean cancelable = true;

    /**
     * Set only once the first page load starts, so a resume without any token retries later while
     * later resumes never reload.
     */
    public boolean loaded = false;

    public UserContext user;

    /**
     * Returns this so it can be chained after newInstance.
     */
    public GameCenterFragment setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public int getLayoutResId() {
        return net.caltano.ddxxx.R.layout.an;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        user = UserContext.getInstance(context);
        audioPlayer = SoundPlayer.getInstance(context);
        mTitle = view.findViewById(R.id.title);
        detailsButton = view.findViewById(net.caltano.ddxxx.R.id.bu);
        gifView = view.findViewById(net.caltano.ddxxx.R.id.bw);
        webView = view.findViewById(net.caltano.ddxxx.R.id.h6);
        mTitle.setText("游戏中心");
        mTitle.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        View action = view.findViewById(net.caltano.ddxxx.R.id.bx);
        // The extra action view is hidden when game tips are off; onProgressChanged checks the
        // same flag before tracking task ids.
        if (!user.isGamesTipsEnabled()) {
            action.setVisibility(View.GONE);
        } else {
            action.setOnClickListener(this);
        }
        // Pause background music while the game center is shown
        audioPlayer.active = false;
        if (audioPlayer.player.isPlaying()) {
            audioPlayer.player.pause();
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(context));
        webView.setWebChromeClient(new VideoChromeClient(getActivity(), (ViewGroup) view, this));
        webView.setDownloadListener(new DownloadHandler(context));
        // The helper runs after the clients are set, and settings is read again so the user agent
        // suffix goes onto whatever agent string the helper left.
        ParamsBuilder.configureWebView(webView);
        settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString().concat(";duoyou-ad-android"));
        // The page calls the bridge under the name "dysdk"; the bridge keeps this fragment as the
        // listener for install progress.
        webView.addJavascriptInterface(new GameJsBridge(context, this), "dysdk");
    }

    @Override
    public void onClick(View v) {
        // The ao view and the title both act as back.
        if (v.getId() == net.caltano.ddxxx.R.id.ao || v.getId() == R.id.title) {
            onBackPressed();
        } else if (v.getId() == net.caltano.ddxxx.R.id.bu || v.getId() == net.caltano.ddxxx.R.id.bx) {
            String url;
            Context context;
            // Off a task page the home details link opens; on a task page the link carries the
            // task id plus the encoded user name and profile picture.
            if (TextUtils.isEmpty(taskId)) {
                context = v.getContext();
                url = UrlConfig.gamesUrl + "home/details/?" + AppConfig.commonParams();
            } else {
                String author = AppConfig.encode(user.getUserInfo().getUsername());
                String avatar = AppConfig.encode(user.getUserInfo().getProfilePic());
                context = v.getContext();
                StringBuilder builder = new StringBuilder();
                builder.append(UrlConfig.gamesUrl).append("task/details/?")
                        .append(AppConfig.commonParams()).append("&task_id=");
                LogUtils.appendParams(builder,
                        taskId, "&name=", author, "&pic=");
                // The avatar follows the last "&pic=" piece, supplying its value.
                builder.append(avatar);
                url = builder.toString();
            }
            DeepLinkHandler.handleDeeplink(context, url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the WebView history first and closes the fragment only at the first page;
        // returning true marks the press as handled.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the page and its JavaScript bridge go with the fragment
        if (webView != null) webView.destroy();
        if (!cancelable) {
            getActivity().finish();
        }
        // Resume background music if it was on
        audioPlayer.active = true;
        if (audioPlayer.musicEnabled) {
            audioPlayer.player.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing permission only shows the dialog; the page load below still runs.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            DialogInfo info = new DialogInfo("安全提示", "gyddxxx://action?target=request_permission", "设置");
            // When a rationale should be shown the positive action asks for the permission again;
            // otherwise it opens this app's details settings page under a manual-setting label.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                info.setMessage("小游戏需要获得权限才能正确获得收入数据");
            } else {
                info.setMessage("小游戏需要获得权限才能正确获得收入数据\n请在应用详情页面点击权限管理并打开所有权限");
                info.setPosIntent("package:" + getContext().getPackageName()+"#Intent;action=android.settings.APPLICATION_DETAILS_SETTINGS;launchFlags=272629760;end");
                info.setPosLabel("手动设置");
            }
            // With a guest token the negative button goes back to the permission request; without
            // one it leaves the page.
            if (!TextUtils.isEmpty(AppConfig.guestToken)) {
                info.setNegIntent("gyddxxx://action?target=request_permission");
                info.setNegLabel("取消");
            } else {
                info.setNegIntent("gyddxxx://action?target=back");
                info.setNegLabel("退出");
            }
            BaseActivity.showInfoDialog(info);
        }
        // Tokens are loaded on demand while no user token exists.
        if (TextUtils.isEmpty(AppConfig.userToken)) AppConfig.init(getContext());
        if (!loaded) {
            String category;
            // With neither token nothing loads, loaded stays false and the visit is reported as
            // games_error, so the next resume tries again.
            if (TextUtils.isEmpty(AppConfig.userToken) && TextUtils.isEmpty(AppConfig.guestToken)) {
                category = "games_error";
            } else {
                category = "games";
                String url;
                loaded = true;
                // A task id from newInstance opens that task's page directly instead of the home
                // page.
                if (!TextUtils.isEmpty(initialTaskId)) {
                    url = "https://h5.ads66.com/v2/tasks.html?" + ParamsBuilder.buildParams(getContext()) + "&task_id=" + initialTaskId;
                } else {
                    url = "https://h5.ads66.com/v2/home?" + ParamsBuilder.buildParams(getContext());
                }
                webView.loadUrl(url);
                // Home info fills the details button and GIF for the start page.
                fetchJson(UrlConfig.gamesUrl + "home/?" + AppConfig.commonParams());
            }
            DebugFlags.report(category, "", "", "");
        }
    }

    /**
     * Sends the current page as Referer; GameInfoCallback applies the JSON reply to this
     * fragment's views.
     */
    public final void fetchJson(String url) {
        GameInfoCallback callback = new GameInfoCallback(this);
        callback.header("Referer", webView.getUrl());
        new HttpClient(detailsButton).get(url, JSONObject.class, callback);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Called as the page loads; a title starting with "http" is taken as a bare URL and
        // ignored.
        String title = webView.getTitle();
        if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
            mTitle.setText(title);
            if (user.isGamesTipsEnabled()) {
                String url = webView.getUrl();
                final String prefix = "https://h5.ads66.com/v2/tasks.html";
                // Example: for a URL ending "tasks.html?x=1&task_id=42&y=2", index lands after the
                // 8 characters of "task_id=", end is the next '&', and pageTaskId becomes "42";
                // with no later '&' the id runs to the end.
                if (url.startsWith(prefix) && url.contains("task_id=")) {
                    // Repeated progress events on the same task page stop here, so info is fetched
                    // once per task.
                    if (!TextUtils.isEmpty(taskId) && url.contains("task_id=" + taskId)) {
                        return;
                    }
                    int index = url.indexOf("task_id=");
                    index = index + 8;
                    int end = url.indexOf('&', index);
                    String pageTaskId;
                    if (end != -1) {
                        pageTaskId = url.substring(index, end);
                    } else {
                        pageTaskId = url.substring(index);
                    }
                    // A new id replaces taskId and fetches that task's info.
                    if (!pageTaskId.equals(taskId)) {
                        taskId = pageTaskId;
                        url = UrlConfig.gamesUrl + "task/?" + AppConfig.commonParams() + "&task_id=" + taskId;
                        fetchJson(url);
                    } else {
                        return;
                    }
                } else {
                    // Leaving task pages clears taskId and fetches home info once; later pages
                    // with no taskId return early.
                    if (TextUtils.isEmpty(taskId)) {
                        return;
                    }
                    taskId = null;
                    url = UrlConfig.gamesUrl + "home/?" + AppConfig.commonParams();
                    fetchJson(url);
                }
            }
        }
    }

    /**
     * Decodes the file into an animated drawable; any failure, such as a missing or bad file,
     * leaves the view unchanged.
     */
    public final void showGif(GifImageView imageView, File gifFile) {
        try {
            String imgPath = gifFile.getPath();
            GifInfoHandle handle = new GifInfoHandle(imgPath);
            imageView.setImageDrawable(new pl.droidsonroids.gif.GifDrawable(handle, null, null, true));
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgress(String tag, int type, int progress) {
        // Example: tag "a.b", type 2, progress 40 becomes javascript:onProgress('a.b',2,40).
        String javaScriptString = String.format("javascript:onProgress('%s',%d,%d)", tag, type, progress);
        LogUtils.log("javaScriptString = ", javaScriptString);
        // Posting queues the load on the WebView's UI thread, where WebView calls must run.
        webView.post(new LoadUrlTask(this, javaScriptString));
    }

    /**
     * This and the static accessors below give the callbacks and LoadUrlTask reach into the
     * fragment's views and task id.
     */
    public static void showGifFor(GameCenterFragment fragment, GifImageView view, File file) {
        fragment.showGif(view, file);
    }

    public static GifImageView getGifView(GameCenterFragment fragment) {
        return fragment.gifView;
    }

    public static TextView getDetailsButton(GameCenterFragment fragment) {
        return fragment.detailsButton;
    }

    public static String getTaskId(GameCenterFragment fragment) {
        return fragment.taskId;
    }

    /**
     * The id is kept apart from taskId and read only on the first load.
     */
    public static GameCenterFragment newInstance(String taskId) {
        GameCenterFragment fragment = new GameCenterFragment();
        fragment.initialTaskId = taskId;
        return fragment;
    }

    public static WebView getWebView(GameCenterFragment fragment) {

        return fragment.webView;
    }
}
