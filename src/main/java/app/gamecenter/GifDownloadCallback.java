/*
 * Once GameInfoCallback's download finishes, shows the saved GIF file in the GIF view of the
 * owner's fragment.
 */
package app.gamecenter;

import c.b.b.ResponseInfo;
import c.j.a.JsonCallback;

import java.io.File;

public class GifDownloadCallback extends JsonCallback<File> {

    public final GameInfoCallback owner;

    public GifDownloadCallback(GameInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(String url, File file, ResponseInfo responseInfo) {
        GameCenterFragment fragment = owner.fragment;
        GameCenterFragment.showGifFor(fragment, GameCenterFragment.getGifView(fragment), file);
    }
}
