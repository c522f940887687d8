// Stand-in for the GDT ad SDK's self-rendered ad data (not the real SDK): texts and image names built from the placement id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.List;

/**
 * Unlike the real SDK, every text and image address is built from the placement id and index, and
 * isAppAd is always false.
 */
public class NativeUnifiedADData {
    private final String mPosId;
    private final int mIndex;
    private NativeADEventListener mListener;

    NativeUnifiedADData(String posId, int index) {
        mPosId = posId;
        mIndex = index;
    }

    public String getTitle() {
        return "GDT test ad " + mPosId + "#" + mIndex;
    }

    public String getDesc() {
        return "Test ad for placement " + mPosId;
    }

    public String getIconUrl() {
        return "ad://gdt/" + mPosId + "/icon.png";
    }

    public String getImgUrl() {
        return "ad://gdt/" + mPosId + "/" + mIndex + ".png";
    }

    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            });
        }
        GDTAdSdk.post(() -> {
            if (mListener != null) {
                mListener.onADExposed();
            }
        }, 0);
    }
}
