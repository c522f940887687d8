/*
 * Wraps one GDT unified banner view as an IAdInfo. The three-argument constructor builds the view
 * with this object as its listener, load() starts the request, and the SDK's receive and no-ad
 * callbacks report to the IAdListener given at construction. The banner view itself is the ad
 * layout; close and removal both destroy it, and clicks go through the base onClick.
 */
package com.dorvalio.sdk.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;

public class BannerAdInfo extends IAdInfo implements UnifiedBannerADListener {
    public static final String TAG = "GdtBannerAdInfo";
    public UnifiedBannerView mADItem;
    public IAdListener mNativeAdListener;

    @Override
    public String getPackageName() {
        return mPkgName;
    }

    /**
     * BannerSdk uses this constructor; the view is created here, but nothing is fetched until
     * load() runs.
     */
    public BannerAdInfo(Activity activity, String pos, IAdListener adListener) {
        mNativeAdListener = adListener;
        mADItem = new UnifiedBannerView(activity, pos, this);
    }

    /**
     * Wraps an existing view without a listener, so onADReceive and onNoAD report nothing; only
     * this constructor sets the source label.
     */
    public BannerAdInfo(UnifiedBannerView adItem) {
        mSource = "广点通";
        mADItem = adItem;
    }

    @Override
    public ViewGroup getAdLayout() {
        return mADItem;
    }

    public void load() {
        mADItem.loadAD();
    }

    @Override
    public void onADReceive() {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdLoaded(BannerAdInfo.this);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdError(adError.getErrorMsg());
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // onRemove destroys the view, once.
        onRemove();
    }

    /**
     * The ad counts as timed out as soon as the base class's mHasShow flag is set.
     */
    @Override
    public boolean timeout() {
        return mHasShow;
    }

    @Override
    public void show(View view) {
        super.show(view);
    }

    /**
     * Both the SDK close callback and the caller's removal end here, destroying the SDK view.
     */
    @Override
    public void onRemove() {
        mADItem.destroy();
    }

    @Override
    public void onADClicked() {
        onClick();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
