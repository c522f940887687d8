/*
 * Applies game info JSON fetched by GameCenterFragment to its views: a "tips" string sets and
 * shows the details button, and a "gif" URL shows an animation from a file cached per task id,
 * downloaded first through GifDownloadCallback when missing. An absent key hides the matching
 * view.
 */
package app.gamecenter;

import android.content.Context;
import android.view.View;

import app.helper.ParamsBuilder;

import c.b.b.ResponseInfo;
import c.j.a.HttpClient;
import c.j.a.JsonCallback;

import app.bootstrap.BaseApplication;

import java.io.File;

import org.json.JSONObject;

public class GameInfoCallback extends JsonCallback<JSONObject> {

    public final GameCenterFragment fragment;

    public GameInfoCallback(GameCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(String url, JSONObject object, ResponseInfo responseInfo) {
        // A null reply leaves the views as they were.
        if (object == null) return;
        // Any exception below silently stops the remaining updates, so changes already made stay.
        try {
            if (object.has("tips")) {
                String tips = object.getString("tips");
                ParamsBuilder.setText(GameCenterFragment.getDetailsButton(fragment), tips);
                GameCenterFragment.getDetailsButton(fragment).setVisibility(View.VISIBLE);
            } else {
                GameCenterFragment.getDetailsButton(fragment).setVisibility(View.GONE);
            }
            if (object.has("gif")) {
                String gif = object.getString("gif");
                Context context = fragment.getContext();
                // The name uses the current taskId, so home info with a null taskId maps to
                // "_null.gif"; a stored file is reused without a new download.
                File file = BaseApplication.getExternalFile("games", "_" + GameCenterFragment.getTaskId(fragment) + ".gif");
                if (!file.exists()) {
                    new HttpClient(context).get(gif, file, new GifDownloadCallback(this));
                } else {
                    GameCenterFragment.showGifFor(fragment, GameCenterFragment.getGifView(fragment), file);
                }
                // The GIF view is shown at once, even while its download is still running.
                GameCenterFragment.getGifView(fragment).setVisibility(View.VISIBLE);
            } else {
                GameCenterFragment.getGifView(fragment).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
