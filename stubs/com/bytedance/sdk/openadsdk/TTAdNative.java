// Stand-in for the Pangle ad SDK's ad loader (not the real SDK): answers on the main looper with as many ads as asked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context mContext;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (!TTAdSdk.sFill) {
                listener.onError(20001, "no fill for " + slot.codeId);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(slot.adCount, 1); i++) {
                ads.add(new TTNativeExpressAd(mContext, slot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        }, 0);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    /**
     * The timeout argument is ignored, so onTimeout is never called in this stub, while the real
     * SDK reports a load that runs past it through onTimeout.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.sFill) {
                listener.onSplashAdLoad(new TTSplashAd(mContext, slot.codeId));
            } else {
                listener.onError(20001, "no fill for " + slot.codeId);
            }
        }, 0);
    }
}
