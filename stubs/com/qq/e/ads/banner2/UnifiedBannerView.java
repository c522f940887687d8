// Stand-in for the GDT ad SDK's banner view (not the real SDK): a FrameLayout with a test-ad text.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Unlike the real SDK, loadAD makes no request: it fills from the static switch in GDTAdSdk and
 * labels the view.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String mPosId;
    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        setOnClickListener(v -> mListener.onADClicked());
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.canFill()) {
                mListener.onNoAD(new AdError(5004, "no ad for " + mPosId));
                return;
            }
            removeAllViews();
            GDTAdSdk.label(this, mPosId);
            mListener.onADReceive();
        }, 0);
    }

    public void destroy() {
        removeAllViews();
    }
}
