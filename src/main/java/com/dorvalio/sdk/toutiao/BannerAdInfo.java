/*
 * ExpressAdInfo for banner ads; all behaviour comes unchanged from ExpressAdInfo.
 */
package com.dorvalio.sdk.toutiao;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class BannerAdInfo extends ExpressAdInfo {

    public BannerAdInfo(TTNativeExpressAd expressAd) {
        super(expressAd);
    }
}
