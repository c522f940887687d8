package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.dorvalio.sdk.IAdSdk;

public class BannerSdk extends IAdSdk {
    public String mAdId;
    public Context mContext;
    public static ExpressAdInfo mCurrentAdInfo;
    public String mConfirmType;

    @Override
    public void init(Context context, String confirmType, String appId, String adId) {
        mContext = context.getApplicationContext();
        mConfirmType = confirmType;
        // The ad id, not the app id, is the placement used for loading; the app id only
        // initializes the SDK.
        mAdId = adId;
        InitSdk.init(context, appId);
    }

    @Override
    public void loadAd(int count) {
        BannerAdInfo imp = new BannerAdInfo(getActivity(), mAdId, mNativeAdListener);
        imp.setPreEcpm(mEcpm);
        imp.setSdkBrand(mBrand);
        imp.load();
    }

}
