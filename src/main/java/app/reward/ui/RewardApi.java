/*
 * Every endpoint method funnels into post, which builds the form fields and sends the request, and
 * onAnswer, which runs on the main thread because HttpClient posts its callbacks there. onAnswer
 * binds the JSON onto UserContext before the listener, so the user's fields are current when the
 * listener's are set. The toast, dialog, answer deeplink and successLink are handled in that
 * order. A RewardResultDialog follows only for reward calls, and onDataLoaded comes last in all
 * cases, including a failed request.
 */
package app.reward.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.common.DataLoadListener;
import app.common.UrlConfig;
import app.deeplink.DeepLinkHandler;
import app.main.ui.reward.RewardResultDialog;
import c.b.b.ResponseInfo;
import c.j.a.HttpClient;
import c.j.a.JsonCallback;

import java.util.Map;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.RewardBaseInfo;
import net.caltano.conf.user.UserContext;
import net.caltano.json.JsonBinder;

import org.json.JSONObject;

/**
 * The backend calls. Each posts the user's params to its path; the answer is bound to the user and
 * to the listener, its toast, dialog and deeplink are carried out, then the listener hears the
 * answer's code (0 is success, -1 no answer).
 */
public class RewardApi {

    /**
     * The link followed after login, account binding or phone binding succeeds with code 0.
     */
    static final String START = "gyddxxx://action?target=start";

    public final Context context;
    public final DataLoadListener listener;

    public RewardApi(Context context, DataLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void login(boolean auto) {
        post("login", START, null, "auto", String.valueOf(auto));
    }

    public void bindAccount(String type, String code, String install) {
        post("bind_account", START, null, "type", type, "code", code, "install", install);
    }

    public void bindPhone(String phone, String code) {
        post("bind_phone", START, null, "phone", phone, "code", code);
    }

    public void requestPhoneCode(String phone) {
        post("phone_code", null, null, "phone", phone);
    }

    public void reportRealName(String name, String id) {
        post("real_name", "gyddxxx://action?target=top&result=true", null, "name", name, "id", id);
    }

    public void reportInviteCode(String code) {
        post("invite_code", null, null, "code", code);
    }

    public void reportAutoState(boolean auto) {
        post("auto_state", null, null, "auto", String.valueOf(auto));
    }

    public void reportEnter() {
        post("recall", null, null);
    }

    public void reportStart() {
        post("cancellation", null, null);
    }

    public void reportEnd() {
        post("cancellation_confirm", null, null);
    }

    public void loadWithdrawItems() {
        post("withdraw_items", null, null);
    }

    public void withdraw(String id) {
        post("withdraw", null, null, "id", id);
    }

    public void loadHistory(int page, String pages) {
        post("history", null, null, "page", String.valueOf(page), "pages", pages);
    }

    public void loadPayouts() {
        post("payouts", null, null);
    }

    public void showReward(RewardBaseInfo task) {
        post("reward", null, task);
    }

    public void update() {
        post("update", null, null);
    }

    public void requestSettings() {
        post("settings", null, null);
    }

    public void requestMessages() {
        post("messages", null, null);
    }

    public void requestPrompt() {
        post("exit_prompt", null, null);
    }

    public void requestTarget(String page) {
        post("target", null, null, "target", page);
    }

    public void checkUpdate() {
        post("check_update", null, null);
    }

    /**
     * Pairs alternate key and value, and a trailing key with no value is dropped because the loop
     * needs i + 1 in range: ("phone", "1", "x") adds only phone=1. Pair values overwrite user
     * params of the same key, and task fields overwrite both. A null value reaches HttpClient,
     * which leaves that key out of the body.
     */
    void post(String path, final String successLink, final RewardBaseInfo task, String... pairs) {
        Map<String, String> params = UserContext.getInstance(context).getParams();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        if (task != null) {
            Bundle bundle = new Bundle();
            task.save(bundle);
            for (String key : bundle.keySet()) {
                // Bundle values become strings through String.valueOf, so a stored null is sent as
                // "null".
                params.put(key, String.valueOf(bundle.get(key)));
            }
        }
        new HttpClient(context).post(UrlConfig.apiUrl + path, params, JSONObject.class, new JsonCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, ResponseInfo status) {
                onAnswer(json, successLink, task);
            }
        });
    }

    void onAnswer(JSONObject json, String successLink, RewardBaseInfo task) {
        // -1 covers both a failed request and an answer with no "code" key.
        int code = json == null ? -1 : json.optInt("code", -1);
        if (json == null) {
            BaseActivity.showToast("网络连接失败，请稍后再试");
        } else {
            JsonBinder.bind(UserContext.getInstance(context), json);
            if (listener != null) {
                JsonBinder.bind(listener, json);
            }
            if (!TextUtils.isEmpty(json.optString("toast"))) {
                BaseActivity.showToast(json.optString("toast"));
            }
            if (json.optJSONObject("dialog") != null) {
                BaseActivity.showInfoDialog(JsonBinder.bind(new DialogInfo(), json.optJSONObject("dialog")));
            }
            // The answer's own deeplink is followed whatever the code; optString gives "" when it
            // is absent.
            DeepLinkHandler.handleDeeplink(context, json.optString("deeplink"));
            if (code == 0 && successLink != null) {
                DeepLinkHandler.handleDeeplink(context, successLink);
            }
            if (code == 0 && task != null && BaseActivity.current != null) {
                // the reward's own values come under "task", apart from the user's "points"
                RewardResultDialog dialog = new RewardResultDialog();
                // The task passed to showReward is cast to RewardTask here and filled from the
                // answer's "task" object.
                dialog.rewardTask = JsonBinder.bind((RewardTask) task, json.optJSONObject("task"));
                BaseActivity.current.pushFragment(dialog);
            }
        }
        if (listener != null) {
            // Called after all binding and UI work, so the listener can read fields already bound
            // from the same answer.
            listener.onDataLoaded(code);
        }
    }
}
