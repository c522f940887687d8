/*
 * Runs as a started service that asks to be restarted after being killed (START_STICKY) and
 * refuses binding by returning null.
 */
package net.caltano.toolbar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
