/*
 * Answers the daemon watcher's request to start the push service by starting PushService from the
 * given context with a new explicit intent.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import app.daemon.DaemonConfig;
import net.caltano.MainApplication;
import net.caltano.toolbar.PushService;

public class PushLauncher implements DaemonConfig.Watcher {
	
	public PushLauncher(MainApplication app) {
	}
	
	@Override
	public void startPushService(Context context,Intent service) {
		context.startService(new Intent(context,PushService.class));
	}

}
