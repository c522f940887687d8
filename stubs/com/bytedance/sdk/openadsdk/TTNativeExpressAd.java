// Stand-in for the Pangle ad SDK's template (express) ad (not the real SDK): a FrameLayout with a test-ad text.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    private final FrameLayout mView;
    private ExpressAdInteractionListener mListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, String codeId) {
        mView = TTAdSdk.adView(context, codeId, v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, 1);
            }
        });
    }

    public View getExpressAdView() {
        return mView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Rendering never fails here and reports the view's current size, 0 by 0 before layout, while
     * a real template render can end in onRenderFail.
     */
    public void render() {
        TTAdSdk.post(() -> {
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mView.getWidth(), mView.getHeight());
                mListener.onAdShow(mView, 1);
            }
        }, 0);
    }

    public void destroy() {
        mView.removeAllViews();
    }
}
