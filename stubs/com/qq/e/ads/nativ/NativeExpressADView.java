// Stand-in for the GDT ad SDK's template ad view (not the real SDK): a FrameLayout with a test-ad text.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeExpressADView extends FrameLayout {
    private final String mPosId;
    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mPosId = posId;
        mListener = listener;
        setMinimumHeight(Math.max(size.height, 0));
        setOnClickListener(v -> mListener.onADClicked(this));
    }

    public void render() {
        GDTAdSdk.post(() -> {
            removeAllViews();
            GDTAdSdk.label(this, mPosId);
            mListener.onRenderSuccess(this);
            mListener.onADExposure(this);
        }, 0);
    }

    public void destroy() {
        removeAllViews();
    }
}
