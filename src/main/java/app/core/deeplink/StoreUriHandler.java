package app.core.deeplink;

import android.content.Context;
import android.net.Uri;

import app.common.PrefsStore;
import app.deeplink.DeepLinkHandler;

/**
 * Writes each query parameter of a link into the handler's store, then lets the store reload.
 */
public abstract class StoreUriHandler implements DeepLinkHandler.UriHandler {

    public abstract PrefsStore getStore(Context context);

    @Override
    public int handle(Context context, Uri uri, String prefix) {
        PrefsStore store = getStore(context);
        for (String key : uri.getQueryParameterNames()) {
            store.put(key, uri.getQueryParameter(key));
        }
        store.onInit();
        return 0;
    }
}
