// Stand-in for the GroMore mediation SDK's native ad loader (not the real SDK): answers with the slot's count of ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context mContext;
    private final String mAdUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        // No network request is made here, unlike the real SDK; the ads are built locally, at
        // least one even when adCount is zero.
        GMMediationAdSdk.post(() -> {
            AdError error = GMMediationAdSdk.noFill(mAdUnitId);
            if (error != null) {
                callback.onAdLoadedFail(error);
                return;
            }
            List<GMNativeAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
                list.add(new GMNativeAd(mContext, mAdUnitId, i));
            }
            callback.onAdLoaded(list);
        }, 0);
    }
}
