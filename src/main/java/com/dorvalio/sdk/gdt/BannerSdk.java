package com.dorvalio.sdk.gdt;

import android.content.Context;

import com.dorvalio.sdk.IAdSdk;

public class BannerSdk extends IAdSdk {
    public String mAdId;
    public Context mContext;
    public static ExpressAdInfo mCurrentAdInfo;
    public String mConfirmType;

    @Override
    public void init(Context context, String confirmType, String adId, String adCode) {
        mContext = context.getApplicationContext();
        mConfirmType = confirmType;
        // The ad code, not the ad id, is the placement used for loading; the ad id only
        // initializes the SDK.
        mAdId = adCode;
        InitSdk.init(context, adId);
    }

    @Override
    public void loadAd(int count) {
        BannerAdInfo imp = new BannerAdInfo(getActivity(), mAdId, mNativeAdListener);
        imp.setPreEcpm(mEcpm);
        imp.setSdkBrand(mBrand);
        imp.load();
    }

}
