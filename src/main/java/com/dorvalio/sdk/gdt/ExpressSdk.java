/*
 * Loads native express ads for one placement and turns each returned view into an ExpressAdInfo
 * for the shared listener. init must run first: it starts the global SDK and builds the
 * NativeExpressAD with this object as listener and the base class's width and height. Every
 * per-view callback therefore arrives here and is routed to the matching ExpressAdInfo through the
 * view's tag. Load and render failures report the fixed code "gdt.ex" rather than the SDK's
 * message.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class ExpressSdk extends IAdSdk implements NativeExpressAD.NativeExpressADListener {
    public NativeExpressAD mNativeAD;
    public String mAdId;
    public Context mContext;
    public String mConfirmType;

    @Override
    public void init(Context context, String confirmType, String appId, String adId) {
        mContext = context.getApplicationContext();
        mConfirmType = confirmType;
        mAdId = adId;
        InitSdk.init(context, appId);
        init();
    }

    public void init() {
        // The ad size is fixed when init() runs, from getWidth() and getHeight(); later size
        // changes do not reach this loader.
        mNativeAD = new NativeExpressAD(mContext, new ADSize(getWidth(), getHeight()), mAdId, this);
        // Only "default" and "always" keep the SDK's default download confirmation, while "never"
        // and any other value turn it off; mConfirmType must not be null, since switching on a
        // null String throws NullPointerException.
        switch (mConfirmType) {
            case "default":
            case "always":
                mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                break;
            default:
                mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        }
    }

    @Override
    public void loadAd(int count) {
        // count goes straight to the SDK as the number of ads to request, and the results arrive
        // in onADLoaded.
        mNativeAD.loadAD(count);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (mNativeAdListener != null) {
            mNativeAdListener.onAdError("gdt.ex");
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
      if (mNativeAdListener != null) {
          // Each view in a batch becomes its own ExpressAdInfo carrying the loader's current eCPM
          // and brand; with no listener set, the views are neither wrapped nor tagged.
          for (int i = 0; i < list.size(); i++) {
              NativeExpressADView itemAd = list.get(i);
              IAdInfo imp = new ExpressAdInfo(itemAd);
              imp.setPreEcpm(mEcpm);
              imp.setSdkBrand(mBrand);
              // the view names its ad to the render, click and close callbacks
              itemAd.setTag(imp);
              mNativeAdListener.onAdLoaded(imp);
          }
      }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // Callbacks go to the ad of the view passed in, so each of several shown ads gets its own.
        ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
        if (adInfo != null) {
            adInfo.initParams();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        mNativeAdListener.onAdError("gdt.ex");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        // An untagged view, such as one loaded while no listener was set, is ignored here and in
        // onADClosed.
        ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
        if (adInfo != null) {
            adInfo.onClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        ExpressAdInfo adInfo = (ExpressAdInfo) nativeExpressADView.getTag();
        if (adInfo != null) {
            adInfo.onRemove();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
