/*
 * Starts PushService inside the app under test as soon as the instrumentation is created, and
 * otherwise keeps the default lifecycle.
 */
package net.caltano;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;

import app.util.ActivityUtils;

import net.caltano.toolbar.PushService;

public class BaseInstrumentation extends Instrumentation {

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        // The target context belongs to the instrumented app rather than the instrumentation
        // package, so the service is started there.
        Context context = getTargetContext();
        ActivityUtils.startService(context, PushService.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
