// Stand-in for the GDT ad SDK's interstitial (not the real SDK): loads from the placement id, shows and closes at once.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Unlike the real SDK, show puts up no screen: it reports open, exposure and close at once, once
 * per filled load.
 */
public class UnifiedInterstitialAD {
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            mLoaded = GDTAdSdk.canFill();
            if (mLoaded) {
                mListener.onADReceive();
                mListener.onRenderSuccess();
            } else {
                mListener.onNoAD(new AdError(5004, "no ad for " + mPosId));
            }
        }, 0);
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        GDTAdSdk.post(() -> {
            mListener.onADOpened();
            mListener.onADExposure();
            mListener.onADClosed();
        }, 0);
    }
}
