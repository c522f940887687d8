package app.ads.common.show;

import android.content.Context;

import app.common.PrefsStore;

/**
 * Keeps the installs that ads brought in the "show" store, package to the way it was detected.
 */
public class ShowPrefs {
    public static final ShowPrefs instance = new ShowPrefs();
    public PrefsStore store;

    public ShowPrefs init(Context context) {
        if (store == null) {
            store = new PrefsStore(context, "show");
        }
        return this;
    }

    public void recordInstall(String pkg, String type) {
        store.put(pkg, type);
    }
}
