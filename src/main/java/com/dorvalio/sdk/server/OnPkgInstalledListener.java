/*
 * Callback that InstallReceiver invokes with the package name after a package-added broadcast.
 */
package com.dorvalio.sdk.server;

import android.content.Context;

public interface OnPkgInstalledListener {
    void onPkgInstalled(Context context, String packageName);
}
