/*
 * Receives progress for a tag and type; GameCenterFragment forwards it to its page.
 */
package app.gamecenter;

public interface ProgressListener {

    void onProgress(String tag, int type, int progress);
}
