package com.dorvalio.sdk.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorvalio.sdk.IAdSdk;

/**
 * One-time, process-wide setup of the ad SDK.
 */
public class InitSdk {
    public static final String TAG = "InitSdk";
    public static boolean mInited;

    public static void init(Context context, String appName, String downloadTip, String appId) {
        try {
            // mInited is set before init completes, so repeat calls skip this block. The fail
            // callback or a throw here clears it, which lets a later call retry.
            if (!mInited) {
                mInited = true;
                TTAdConfig.Builder builder = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(appName)
                        .titleBarTheme(0)
                        .allowShowNotify(true)
                        .debug(IAdSdk.sDebug)
                        .asyncInit(true)
                        .supportMultiProcess(false);
                // Unknown values keep the builder's default download network setting. A null value
                // throws NullPointerException, which the catch below absorbs, clearing mInited.
                switch (downloadTip) {
                    case "always": {
                        builder.directDownloadNetworkType();
                        break;
                    }
                    case "default": {
                        builder.directDownloadNetworkType(4);
                        break;
                    }
                    case "never": {
                        builder.directDownloadNetworkType(4, 3, 5, 1);
                        break;
                    }
                }
                // The application context is passed, so the SDK does not hold the caller's
                // context.
                TTAdSdk.init(context.getApplicationContext(),
                        builder.build(), mListener);

            }
        } catch (Exception e) {
            mInited = false;
        }
    }

    public static TTAdSdk.InitCallback mListener = new TTAdSdk.InitCallback() {
        @Override
        public void success() {
            mInited = true;
        }

        @Override
        public void fail(int i, String s) {
            mInited = false;
        }
    };
}
