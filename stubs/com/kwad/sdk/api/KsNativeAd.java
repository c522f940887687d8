// Stand-in for the Kuaishou ad SDK's self-rendered ad (not the real SDK): an image ad whose texts come from the position id.
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private static final int MATERIAL_SINGLE_IMAGE = 2;
    private final long mPosId;
    private final List<KsImage> mImages;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsNativeAd(long posId, int index) {
        mPosId = posId;
        mImages = Collections.singletonList(new KsImage("ad://kuaishou/" + posId + "/" + index + ".png"));
    }

    public String getAdDescription() {
        return "Kuaishou test ad " + mPosId;
    }

    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    public List<KsImage> getImageList() {
        return mImages;
    }

    /** Only video ads have a cover; this one is an image ad. */
    public KsImage getVideoCoverImage() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        KsAdSDK.post(() -> listener.onAdShow(this), 0);
    }
}
