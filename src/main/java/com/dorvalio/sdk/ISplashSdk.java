/*
 * Base for splash ad wrappers. init receives the Activity, the ids, the container to draw in and a
 * skip view, and events go to the registered ISplashListener. The brand string is stored for the
 * caller.
 */
package com.dorvalio.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class ISplashSdk {

    public ISplashListener mSplashListener;

    public String mBrand;

    public abstract void init(Activity activity, String appName, String confirmType,String appId, String posId, ViewGroup adContainer, View adSkipContainer);

    public void setSplashListener(ISplashListener splashListener) {
        mSplashListener = splashListener;
    }


    public void setBrand(String brand) {
        mBrand = brand;
    }

    public String getBrand() {
        return mBrand;
    }
}
