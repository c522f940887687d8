/*
 * Wraps a single native express ad view as an IAdInfo whose layout is the view itself. Its
 * description, package name and app flag are filled lazily by initParams, which ExpressSdk calls
 * on render success and getPackageName calls on demand; both read them from the view's internal
 * JSON by reflection. show renders the view before the base show runs, and onRemove destroys it.
 */
package com.dorvalio.sdk.gdt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.dorvalio.sdk.IAdInfo;

import app.util.ReflectUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ExpressAdInfo extends IAdInfo {
    public static final String TAG = "GdtNativeADInfo";
    public NativeExpressADView mADItem;

    @Override
    public String getPackageName() {
        initParams();
        return mPkgName;
    }
    /**
     * Scans only the fields declared on the object's own runtime class for one whose type equals
     * clazz exactly; superclass fields are not checked, the last match wins if several match, and
     * null is returned when none match or access fails.
     */
    private <T> T findFieldByClass(Object parent, Class<T> clazz)  {
        T obj = null;
        try {
           Field[] fields = parent.getClass().getDeclaredFields();
           for (int i = 0; i < fields.length; i++) {
               Field field = fields[i];
               if (field.getType().equals(clazz)) {
                   field.setAccessible(true);
                   obj = (T) field.get(parent);
               }
           }
        } catch (IllegalAccessException e) {

        }
        return obj;
    }

    public ExpressAdInfo(NativeExpressADView adItem) {
        mSource = "广点通";
        mADItem = adItem;

    }

    @Override
    public ViewGroup getAdLayout() {
        return mADItem;
    }

    // Reads description and package name from the ad view's internal JSON via reflection.
    public void initParams() {
        // A non-empty package name means the fields were already read, so later calls return at
        // once; if reading fails the name stays empty and the next call tries again.
        if (!TextUtils.isEmpty(mPkgName)) {
            return ;
        }
        Object adObj = ReflectUtil.getFieldValue(mADItem, "a");
        if (adObj != null) {
            JSONObject json = findFieldByClass(adObj, JSONObject.class);
            if (json != null) {
                try {
                    // A missing key throws and is swallowed, so desc may be set even when the
                    // package lookup fails and mIsApp keeps its old value.
                    mDesc = json.getString("desc");
                    mPkgName = json.getJSONObject("ext").getString("pkg_name");
                    mIsApp = !TextUtils.isEmpty(mPkgName);

                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public boolean timeout() {
        return mHasShow;
    }

    @Override
    public void show(View view) {
        mADItem.render();
        super.show(view);
    }

    @Override
    public void onRemove() {
        mADItem.destroy();
    }
}
