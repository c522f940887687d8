// Stand-in for the GDT ad SDK's splash (not the real SDK): adds a test-ad view to the container, ticks 3 s and dismisses.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int SHOW_SECONDS = 3;
    private final String mPosId;
    private final SplashADListener mListener;
    private boolean mLoaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        mPosId = posId;
        mListener = listener;
    }

    /** Loads only; the caller shows the ad from onADLoaded. */
    public void fetchAdOnly() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.canFill()) {
                mListener.onNoAD(new AdError(5004, "no ad for " + mPosId));
                return;
            }
            mLoaded = true;
            mListener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        }, 0);
    }

    /** Shows a loaded splash once. */
    public void showAd(ViewGroup container) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        FrameLayout view = new FrameLayout(container.getContext());
        GDTAdSdk.label(view, mPosId);
        view.setOnClickListener(v -> mListener.onADClicked());
        container.addView(view);
        mListener.onADPresent();
        mListener.onADExposure();
        for (int i = 0; i < SHOW_SECONDS; i++) {
            long left = (SHOW_SECONDS - i) * 1000L;
            GDTAdSdk.post(() -> mListener.onADTick(left), i * 1000L);
        }
        GDTAdSdk.post(() -> {
            container.removeView(view);
            mListener.onADDismissed();
        }, SHOW_SECONDS * 1000L);
    }
}
