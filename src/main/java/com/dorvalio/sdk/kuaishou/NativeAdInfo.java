/*
 * Wraps one Kuaishou native ad and exposes its description as the title, a cover or first-image
 * URL, and a video flag. show registers the given view as the clickable area with this object as
 * listener, and the click and show callbacks feed the inherited onClick and onShow.
 */
package com.dorvalio.sdk.kuaishou;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.dorvalio.sdk.IAdInfo;

import java.util.ArrayList;

public class NativeAdInfo extends IAdInfo implements KsNativeAd.AdInteractionListener {
    public KsNativeAd mNativeAd;

    public NativeAdInfo(KsNativeAd ad) {
        mSource = "快手";
        mNativeAd = ad;
    }

    @Override
    public String getTitle() {
        return mNativeAd.getAdDescription();
    }

    @Override
    public String getImgUrl() {
        KsImage ksImage;
        // Video ads use the cover image and others use the first image in the list; timeout
        // reports true when the chosen source is missing.
        if (isVideo()) {
            ksImage = mNativeAd.getVideoCoverImage();
        } else {
            ksImage = mNativeAd.getImageList().get(0);
        }

        return ksImage.getImageUrl();
    }

    @Override
    public boolean isVideo() {
        // Material type 1 counts as video, and every other value counts as image.
        return mNativeAd.getMaterialType() == 1;
    }

    @Override
    public void show(View viewGroup) {
        super.show(viewGroup);
        ArrayList<View> clickViewList = new ArrayList<>();
        // The whole container is the only registered click target.
        clickViewList.add(viewGroup);
        mNativeAd.registerViewForInteraction((ViewGroup) viewGroup, clickViewList, this);
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener){
        // Always returns false and does not use the listener.
        return false;
    }

    @Override
    public boolean timeout(){
        // Also treats the ad as expired when its image source is missing: a video with no cover,
        // or a non-video with an empty image list. These are the same cases in which getImgUrl
        // would fail.
        return super.timeout()
                || mNativeAd.getMaterialType() == 1 && mNativeAd.getVideoCoverImage() == null
                || mNativeAd.getMaterialType() != 1 && mNativeAd.getImageList().isEmpty();
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        onClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        onShow();
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }
}
