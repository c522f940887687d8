/*
 * Holds only the Watcher callback, which is given a service to start.
 */
package app.daemon;

import android.content.Context;
import android.content.Intent;

public class DaemonConfig {

    public interface Watcher {
        void startPushService(Context context, Intent service);
    }
}
