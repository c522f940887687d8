/*
 * Holds process-wide state for the mediation SDK, which every adapter here shares. init
 * initializes the SDK once with a config built from the app-wide user id, the channel and the
 * device's Android ID. configLoaded is checked first by each adapter's loadAd. While the settings
 * are missing, it re-registers a settings callback at most about once per second. reset clears the
 * once-only flag so that the next init runs again.
 */
package com.dorvalio.sdk.gromore;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.dorvalio.sdk.IAdSdk;

import app.common.AppConfig;

public class InitSdk {
    public static final String TAG = "InitSdk";

    /**
     * Holds the time of the last callback registration made in configLoaded, in milliseconds. The
     * value 0 means none yet, so the first check that finds settings missing always registers.
     */
    public static long mInitStartTime = 0;
    /**
     * Set after initialize returns and cleared only by reset; while it is true, init does nothing.
     */
    public static boolean mInited = false;

    /**
     * Its configLoad body is empty, so nothing is triggered when the settings arrive; adapters
     * find out only when configLoaded is polled again.
     */
    public static GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
        }
    };

    public static GMAdConfig buildConfig(Context context, String appId, String appName) {
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        // Segment info uses the app-wide uid and channel, and the gender is always "unknown".
        userInfoForSegment.setUserId(AppConfig.uid);
        userInfoForSegment.setGender("unknown");
        userInfoForSegment.setChannel(AppConfig.channel);
        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(IAdSdk.sDebug)
                .setPublisherDid(getAndroidId(context))
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setTitleBarTheme(0) //落地页主题
                        .setDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .setIsUseTextureView(true) //使用TextureView控件播放视频
                        .setNeedClearTaskReset()
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                })
                .build();
    }

    public static boolean configLoaded() {
        boolean configLoadSuccess = GMMediationAdSdk.configLoadSuccess();
        // Registration is throttled: after a check at 4500 ms, a check at 5000 ms fails 5000 >
        // 5500 and registers nothing, while one at 5600 registers again and moves the mark to
        // 5600.
        if (!configLoadSuccess && System.currentTimeMillis() > mInitStartTime + 1000) {
            mInitStartTime = System.currentTimeMillis();
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
        return configLoadSuccess;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Reads the ANDROID_ID key through Settings.System. Any exception leaves null, which
            // is then passed on as the publisher device id.
            androidId = Settings.System.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * The second argument is the app name (the adapters pass their mAppName); the third, the
     * download alert setting, is not used here.
     */
    public static void init(Context context, String appName, String alwaysDeny, String appId) {
        try {
            if (!mInited) {
                // Calling configLoaded first registers the settings callback ahead of
                // initialization whenever the settings are not loaded yet.
                configLoaded();
                GMMediationAdSdk.initialize(
                        context,
                        buildConfig(context, appId, appName));
                // The flag is set only after initialize returns; if initialize throws, the
                // exception is swallowed and the next init tries again.
                mInited = true;
            }
        } catch (Exception e) {
        }
    }

    public static void reset() {
        mInited = false;
        // The settings callback is re-registered immediately, without the one-second throttle used
        // in configLoaded.
        GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
    }
}
