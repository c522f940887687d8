// Stand-in for the GDT ad SDK's self-rendered ad loader (not the real SDK): answers with as many ads as asked.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String mPosId;
    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /** The obfuscated setup call the adapter makes; the stand-in has nothing to set up. */
    public void c() {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(int count) {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.canFill()) {
                mListener.onNoAD(new AdError(5004, "no ad for " + mPosId));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                list.add(new NativeUnifiedADData(mPosId, i));
            }
            mListener.onADLoaded(list);
        }, 0);
    }
}
