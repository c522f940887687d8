/*
 * Drives the login screen, where agreement state, a delayed auto-login and two manual login routes
 * all meet in loginInProgress, which blocks a second request while one is out. Auto-login is
 * Handler message 1, posted after the agreement deep link; any click or manual attempt removes it.
 * RewardApi reports back through onDataLoaded, which clears the flag. The WeChat route reports
 * through onLoginResult, which either fails or chains into bindAccount.
 */
package app.ui.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import app.base.BaseFragment;
import app.common.AppConfig;
import app.common.DataLoadListener;
import app.deeplink.DeepLinkHandler;
import app.core.stats.DebugFlags;
import app.login.LoginCallback;
import app.login.ShareLoginHelper;
import app.reward.ui.RewardApi;
import app.util.AdbChecker;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public class LoginPage extends BaseFragment implements View.OnClickListener,
        DataLoadListener, LoginCallback, Handler.Callback {

    public CheckBox agreeCheckBox;
    public View loginButton;
    public UserContext userContext;
    public Handler handler;
    /**
     * Set when a request starts and cleared by onDataLoaded or a failed onLoginResult; a
     * successful share login keeps it set while bindAccount runs.
     */
    public boolean loginInProgress = false;
    /**
     * Stamped only on the share-login route; onClick uses it to let a new tap through once 5000 ms
     * have passed.
     */
    public long lastLoginTime;

    @Override
    public int getLayoutResId() {
        return R.layout.az;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userContext = UserContext.getInstance(view.getContext());

        agreeCheckBox = view.findViewById(R.id.y);
        loginButton = view.findViewById(R.id.f5);

        // 初始化自动登录的定时器
        handler = new Handler(this);
        // 处理点击事件
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.gz).setOnClickListener(this);
        view.findViewById(R.id.dt).setOnClickListener(this);
        view.findViewById(R.id.ac).setOnClickListener(this);
        // Settings are fetched with this page as listener, so their arrival also clears
        // loginInProgress.
        if (userContext.getTimeUpdate() <= 0) {
            new RewardApi(view.getContext(), this).requestSettings();
        }
    }

    @Override
    public void onDeeplink(Uri uri, String action) {
        if ("agree".equals(uri.getQueryParameter("action"))) {
            // 用户同意以后尝试登录一次
            Context context = getContext();
            userContext.acceptAgreement();
            // An unregistered user gets debug flags set up and, when auto-login is on, the button
            // shown, the box ticked and message 1 posted after the configured delay; a registered
            // one goes to AdbChecker instead. Messages are requested either way.
            if (!userContext.isRegistered()) {
                DebugFlags.setup(context);
                if (userContext.isAutoLogin()) {
                    // 启动自动登录
                    loginButton.setVisibility(View.VISIBLE);
                    agreeCheckBox.setChecked(true);
                    handler.sendEmptyMessageDelayed(1, userContext.getAutoLoginDelay());
                }
            } else {
                AdbChecker.prepare(getActivity());
            }
            new RewardApi(context, null).requestMessages();
        }
    }

    /**
     * 发起登录
     */
    public final void attemptLogin(boolean auto) {
        // Cancelling the pending message first keeps a manual attempt and the timer from both
        // firing.
        handler.removeMessages(1);
        if (!loginInProgress) {
            loginInProgress = true;
            new RewardApi(getContext(), this).login(auto);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            attemptLogin(true);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed. With auto-login on, it starts the login instead of leaving, once
        // the agreement is accepted and the box ticked, as a tap on the login button needs.
        if (userContext.isLoggedIn()) {
            // 已经登录了，直接跳转
            DeepLinkHandler.openAction(getContext(), "start");
        } else if (userContext.isAutoLogin() && userContext.isAgreementAccepted() && agreeCheckBox.isChecked() && !loginInProgress) {
            // 屏蔽返回键的同时等待自动登录
            attemptLogin(true);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // 停止自动登录
        handler.removeMessages(1);
        Context context = view.getContext();

        String action;
        switch (view.getId()) {
            case R.id.gz:
                // 跳转到用户协议
                action = "user_agreement";
                break;
            case R.id.dt:
                // 跳转到隐私权限协议
                action = "privacy";
                break;
            default:
                if (!userContext.isAgreementAccepted()) {
                    // 未弹窗同意过用户协议
                    action = "show_agreement";
                } else if (!userContext.isLoggedIn()) {
                    String msg = null;
                    // Example: with lastLoginTime 10000, a tap at 14000 gives 15000 > 14000, so
                    // the toast shows; a tap at 15500 falls through to the checkbox check.
                    if (loginInProgress && lastLoginTime + 5000 > System.currentTimeMillis()) {
                        // 登录按钮防并发
                        msg = "正在登录中...";
                    } else if (agreeCheckBox.isChecked()) {
                        // Only the login button goes through RewardApi.login; any other view
                        // reaching here, such as ac, starts the WeChat share login, which reports
                        // to onLoginResult.
                        if (view.getId() == R.id.f5) {
                            attemptLogin(false);
                            return;
                        }
                        loginInProgress = true;
                        lastLoginTime = System.currentTimeMillis();
                        ShareLoginHelper.getInstance(view.getContext(), AppConfig.wechatAppId).login(this);
                        return;
                    } else {
                        msg = "请认真阅读并同意“用户协议”和“隐私政策”";
                    }
                    showToast(msg);
                    return;
                } else {
                    action = "start";
                }
        }
        DeepLinkHandler.openAction(context, action);
    }

    @Override
    public void onDataLoaded(int code) {
        loginInProgress = false;
    }

    @Override
    public void onLoginResult(String nickName, String avatar, String token) {
        // A null avatar together with a null token counts as failure; any other result is passed
        // to bindAccount with the flag left set.
        if (avatar == null && token == null) {
            loginInProgress = false;
            showToast("登录失败");
        } else {
            loginInProgress = true;
            new RewardApi(getContext(), this).bindAccount(nickName, avatar, token);
        }
    }
}
