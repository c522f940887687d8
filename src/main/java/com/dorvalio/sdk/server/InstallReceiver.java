/*
 * Receives package-added and package-removed broadcasts and reports each as a pkg_add or
 * pkg_remove event with the package name through DebugFlags. On additions it also notifies an
 * optional OnPkgInstalledListener. getInstance lazily creates one shared receiver and registers it
 * for both actions on the package scheme. unregister detaches it and clears the instance, so a
 * later getInstance registers a new one.
 */
package com.dorvalio.sdk.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import app.core.stats.DebugFlags;

public class InstallReceiver extends BroadcastReceiver {
    public static final String TAG = "InstallReceiver";
    /**
     * Shared registered receiver; null until getInstance registers it and again after unregister.
     */
    public static InstallReceiver mInstance;
    public OnPkgInstalledListener mOnPkgInstalledListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            Uri data = intent.getData();
            // Broadcasts without a data URI carry no package name and are ignored.
            if (data == null) return;
            // For a package: URI, the scheme-specific part is the bare package name.
            String packageName = data.getSchemeSpecificPart();
            String eventName;
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED: {
                    eventName = "pkg_add";
                    if (mOnPkgInstalledListener != null) {
                        mOnPkgInstalledListener.onPkgInstalled(context, packageName);
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_REMOVED: {
                    eventName = "pkg_remove";
                    break;
                }
                default:
                    // Other actions return before anything is reported.
                    return;
            }
            DebugFlags.report(eventName, packageName, "", "");
        }
    }

    public static InstallReceiver getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.registerReceiver(mInstance, filter);
        }
        return mInstance;
    }

    public static void unregister(Context context) {
        if (mInstance != null) {
            context.unregisterReceiver(mInstance);
            mInstance = null;
        }
    }

    public void setOnPkgInstalledListener(OnPkgInstalledListener onPkgInstalledListener) {
        mOnPkgInstalledListener = onPkgInstalledListener;
    }
}
