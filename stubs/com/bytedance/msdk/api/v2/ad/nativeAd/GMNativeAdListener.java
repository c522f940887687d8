// Stand-in for the GroMore mediation SDK's native ad callbacks (not the real SDK).
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdClick();

    void onAdShow();
}
