/*
 * Boots the process: base application setup first, then AppConfig and DebugFlags from this
 * context, and finally PushService started through PushLauncher.
 */
package net.caltano;

import android.content.Intent;

import app.ads.PushLauncher;
import app.bootstrap.BaseApplication;
import app.common.AppConfig;
import app.core.stats.DebugFlags;

import net.caltano.toolbar.PushService;

public class MainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        DebugFlags.setup(this);
        new PushLauncher(this).startPushService(this, new Intent(this, PushService.class));
    }
}
