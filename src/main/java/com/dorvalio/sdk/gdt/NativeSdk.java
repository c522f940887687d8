/*
 * Loads unified native ads for one placement and wraps each result in a NativeAdInfo for the
 * shared listener. init starts the global SDK, builds the loader with this object as listener and
 * sets the download confirmation policy; loadAd then asks for count ads. A count requested before
 * the loader exists is kept in mCount and sent when init() builds it.
 */
package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;

import java.util.List;

public class NativeSdk extends IAdSdk implements NativeADUnifiedListener {
    public NativeUnifiedAD mNativeAD;
    public Context mContext;
    public String mAppId;
    public String mAdId;
    public int mCount = 0;
    public String mConfirmType;

    @Override
    public void init(Context context, String confirmType, String appId, String adId) {
        mContext = context.getApplicationContext();
        mConfirmType = confirmType;
        mAppId = appId;
        mAdId = adId;
        InitSdk.init(context, appId);
        init();
    }

    public void init() {
        mNativeAD = new NativeUnifiedAD(mContext, mAdId, this);
        mNativeAD.c();
        // "never" and any unrecognized value disable download confirmation, while "default" and
        // "always" keep the SDK default.
        switch (mConfirmType) {
            case "never":
                mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                break;
            case "default":
            case "always":
                mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                break;
            default:
                mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);

        }
        // Replays a request made before the loader existed; mCount is never cleared, so each later
        // init() call requests that count again.
        if (mCount > 0) {
            mNativeAD.loadData(mCount);
        }
    }

    @Override
    public void loadAd(int count) {
        if (mNativeAD != null) {
            mNativeAD.loadData(count);
        } else {
            mCount = count;
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        // The error text is the brand rather than the SDK message, and the listener must already
        // be set.
        mNativeAdListener.onAdError(mBrand);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (mNativeAdListener != null) {
            // Each ad in the batch is reported separately with the loader's current eCPM and
            // brand.
            for (int i = 0; i < list.size(); i ++) {
                IAdInfo imp = new NativeAdInfo(list.get(i));
                imp.setPreEcpm(mEcpm);
                imp.setSdkBrand(mBrand);
                mNativeAdListener.onAdLoaded(imp);
            }
        }
    }
}
