/*
 * Wraps one express ad from the TTAdSdk library as an IAdInfo. show renders the ad, runs the base
 * show on the container, then registers this object for click and show callbacks, which it
 * forwards to the base onClick and onShow. The layout is the ad's own express view. The package
 * name is read lazily through ReflectUtil by following the fields c, k and c, and is cached once
 * non-empty. onRemove destroys the underlying ad.
 */
package com.dorvalio.sdk.toutiao;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorvalio.sdk.IAdInfo;

import app.util.ReflectUtil;

import java.lang.reflect.Field;

public class ExpressAdInfo extends IAdInfo implements TTNativeExpressAd.ExpressAdInteractionListener {
    public static final String TAG = "ExpressAdInfo";
    public TTNativeExpressAd mADItem;

    @Override
    public String getPackageName() {
        initParams();
        return mPkgName;
    }

    public ExpressAdInfo(TTNativeExpressAd expressAd) {
        mSource = "头条";
        mADItem = expressAd;
    }

    /**
     * Scans only the object's own declared fields; when several have the requested type the last
     * match wins, and an access failure returns what was found so far, or null.
     */
    private <T> T findFieldByClass(Object o, Class<T> fieldClass) {
        Object value = null;
        try {
            Field[] fields = o.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (field.getType().equals(fieldClass)) {
                    field.setAccessible(true);
                    value = field.get(o);
                }
            }
        } catch (IllegalAccessException ignored) {
        }
        return (T) value;
    }

    @Override
    public boolean timeout() {
        return mHasShow;
    }

    @Override
    public ViewGroup getAdLayout() {
        return (ViewGroup) mADItem.getExpressAdView();
    }

    @Override
    public void show(View container) {
        mADItem.render();
        super.show(container);
        mADItem.setExpressInteractionListener(this);
    }

    public void initParams() {
        // A non-empty cached name skips reflection; a failure leaves it unset, so the next call
        // retries.
        if (!TextUtils.isEmpty(mPkgName))
            return;
        try {
            Object c = ReflectUtil.getFieldValue(mADItem, "c");

            Object k = ReflectUtil.getFieldValue(c, "k");

            Object pkgName = ReflectUtil.getFieldValue(k, "c");

            mPkgName = (String) pkgName;
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(View view, int i) {
        onClick();
    }

    @Override
    public void onAdShow(View view, int i) {
        onShow();
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
    }

    @Override
    public void onRemove() {
        mADItem.destroy();
    }

}
