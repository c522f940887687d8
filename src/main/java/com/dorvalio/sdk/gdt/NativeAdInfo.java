/*
 * Wraps one unified native ad's data as an IAdInfo, copying its icon, image, title, description
 * and app flag at construction. show binds the ad to the caller's view, using it directly if it is
 * already a NativeAdContainer and otherwise wrapping it in a new container placed where it stood.
 * Every direct child of the container is registered as clickable, and SDK clicks reach the base
 * onClick through this object as the event listener.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfo extends IAdInfo implements NativeADEventListener {
    public static final String TAG = "NativeADInfo";
    public NativeUnifiedADData mADItem;

    public NativeAdInfo(NativeUnifiedADData item) {
        mSource = "广点通";
        mADItem = item;
        mIconUrl = mADItem.getIconUrl();
        mImgUrl = mADItem.getImgUrl();
        mTitle = mADItem.getTitle();
        mDesc = mADItem.getDesc();
        mIsApp = mADItem.isAppAd();
    }

    @Override
    public void onADExposed() {

    }

    @Override
    public void onADClicked() {
        onClick();
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void show(View view) {
        super.show(view);
        Context context = view.getContext();
        NativeAdContainer container = null;
        if (view instanceof NativeAdContainer) {
            container = (NativeAdContainer) view;
        } else {
            // The view must already have a ViewGroup parent here; it is removed first because a
            // view can have only one parent before it is added to the container.
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            container = new NativeAdContainer(context);
            container.addView(view, view.getLayoutParams());
            // The container takes the view's old layout params and its place in the parent.
            parent.addView(container, index, view.getLayoutParams());
        }
        mADItem.setNativeAdEventListener(this);
        List<View> clickViews = new ArrayList<View>();
        // When the view was wrapped, this list holds only that view; when a container was passed
        // in, it holds all of the container's children.
        for (int i = 0; i < container.getChildCount(); i++) {
            clickViews.add(container.getChildAt(i));
        }
        mADItem.bindAdToView(context, container, null, clickViews);
    }
}
