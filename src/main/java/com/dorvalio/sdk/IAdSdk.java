/*
 * Base for ad SDK wrappers. It holds the app identity, the requested size, an eCPM and the
 * listener that receives loaded ads. init is abstract and loadAd does nothing by default. A static
 * weak reference tracks the current Activity for all wrappers.
 */
package com.dorvalio.sdk;

import android.app.Activity;
import android.content.Context;

import app.common.AppConfig;

import java.lang.ref.WeakReference;

public abstract class IAdSdk {


    public IAdListener mNativeAdListener;
    /**
     * Weak, so a finished Activity can still be collected; getActivity then returns null.
     */
    public static WeakReference<Activity> mCurrentActivity = null;

    public static boolean sDebug;
    public static boolean sSkipEnabled;

    public String mPkgName;
    public String mAppName;

    /**
     * -1 until setEcpm is called.
     */
    public int mEcpm = -1;

    public int mWidth = 286;
    public int mHeight = 225;
    public String mBrand;

    public abstract void init(final Context context, String confirmType, String appId, String adId);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void loadAd(int ecpm) {}

    public void setEcpm(int ecpm) {
        mEcpm = ecpm;
    }

    public int getEcpm() {
        return mEcpm;
    }

    public static String getChannel() {
        return AppConfig.channel;
    }

    public static String getUid() {
        return AppConfig.uid;
    }

    public static Activity getActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    public static void setActivity(Activity activity) {
        // Passing null drops the reference instead of wrapping null.
        if (activity != null) {
            mCurrentActivity = new WeakReference<Activity>(activity);
        } else {
            mCurrentActivity = null;
        }
    }

    public void setAppInfo(String pkgName, String appName, String brand) {
        mPkgName = pkgName;
        mAppName = appName;
        mBrand = brand;
    }

    public void setNativeAdListener(IAdListener adListener) {
        this.mNativeAdListener = adListener;
    }


    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }


}
