/*
 * Starts the Kuaishou SDK at most once until reset clears the flag; every Kuaishou loader in this
 * package calls it.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.dorvalio.sdk.IAdSdk;

public class InitSdk {
    public static boolean sInited;
    public static synchronized void init(Context context, String appName, String alwaysDeny, String appId) {
        if (!sInited) {
            sInited = true;
            // Notifications are shown only when alwaysDeny equals "always"; null or any other
            // value turns them off.
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification("always".equals(alwaysDeny))
                    .debug(IAdSdk.sDebug)
                    .build());
        }
    }

    /**
     * Clears the flag so that the next init call runs KsAdSDK.init again.
     */
    public static void reset() {
        sInited = false;
    }
}
