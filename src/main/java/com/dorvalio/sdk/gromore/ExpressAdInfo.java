/*
 * Wraps one template-rendered native ad as an IAdInfo, supplying its express view and price and
 * forwarding show and click events to the base class. Rendering and listener registration happen
 * only inside show, so no show or click event is forwarded before show is called.
 */
package com.dorvalio.sdk.gromore;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.dorvalio.sdk.IAdInfo;

public class ExpressAdInfo extends IAdInfo implements GMNativeAdListener {
    public static final String TAG = "ExpressAdInfo";

    public GMNativeAd mADItem;

    public ExpressAdInfo(GMNativeAd item) {
        mSource = "穿山甲";
        mADItem = item;
    }

    @Override
    public int getEcpm() {
        // The value -1 means there is no usable price, because the pre-eCPM string was null or not
        // numeric.
        int price = -1;
        try {
            price = (int) Float.parseFloat(mADItem.getPreEcpm());
        } catch (Exception e) {
        }
        return price;
    }

    @Override
    public ViewGroup getAdLayout() {
        return (ViewGroup) mADItem.getExpressView();
    }

    @Override
    public void onRemove() {
        mADItem.destroy();
    }

    @Override
    public boolean timeout() {
        // Expiry here is just the base class's shown flag, and no time limit applies.
        return mHasShow;
    }

    @Override
    public void show(View view) {
        // The SDK is asked to render before the base show logic runs, and the show/click listener
        // is attached only after both steps.
        mADItem.render();
        super.show(view);
        mADItem.setNativeAdListener(this);
    }

    @Override
    public void onAdShow() {
        onShow();
    }

    @Override
    public void onAdClick() {
        onClick();
    }
}
