package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.wechat.WeChatAuth;

/**
 * Asks the WeChat sign-in service for an auth code and hands it to the callback on the main
 * thread.
 */
public class ShareLoginHelper {

    public final String appId;

    public ShareLoginHelper(String appId) {
        this.appId = appId;
    }

    public static ShareLoginHelper getInstance(Context context, String appId) {
        return new ShareLoginHelper(appId);
    }

    public void login(final LoginCallback callback) {
        final String code = WeChatAuth.authorize(appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginResult("wechat", code, null);
            }
        });
    }
}
