// Stand-in for the Pangle ad SDK's feed ad (not the real SDK): the members the feed adapter reads; no stand-in loader hands one out.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    List<TTImage> getImageList();

    TTImage getIcon();

    String getTitle();

    String getDescription();

    int getInteractionType();

    int getImageMode();

    View getAdView();

    void setActivityForDownloadApp(Activity activity);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);
}
