/*
 * Starts the GDT SDK on the first call only; every ad type's init goes through here with its own
 * app id, and any later app id is ignored.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

public class InitSdk {
    public static boolean mInited;
    public static final String TAG = "InitSdk";
    public static void init(Context context, String appId) {
        if (!mInited) {
            mInited = true;
            GDTAdSdk.init(context, appId);
        }
    }
}
