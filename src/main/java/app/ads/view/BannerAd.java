/*
 * Puts one banner ad into a container. An ad that brings its own layout is added directly;
 * otherwise it is drawn through BannerView. The slot is assigned from outside, as BannerLoader
 * does, before callbacks arrive. shown blocks further ads and is set back to false when showing
 * throws, so a later callback can try again.
 */
package app.ads.view;

import android.view.View;
import android.view.ViewGroup;

import ad.loader.AdLoader;

import com.dorvalio.sdk.IAdInfo;

public class BannerAd implements AdLoader.LoadListener {
    public ViewGroup container;
    public AdLoader slot;
    public boolean shown;
    public String placement;

    public BannerAd(ViewGroup container, String placement) {
        this.container = container;
        this.placement = placement;
    }

    @Override
    public void onAdLoaded(String brand,String slotId, boolean loaded) {
        if(shown)return;
        IAdInfo adInfo = slot.getAdInfo(false);
        showAd(adInfo);
    }
    public void showAd(IAdInfo adInfo){
        if(adInfo!=null){
            try {
                shown = true;
                container.setVisibility(View.VISIBLE);
                View adLayout = adInfo.getAdLayout();
                if(adLayout!=null){
                    container.addView(adLayout);
                    adInfo.show(container);
                }else{
                    BannerView bannerView = new BannerView(container);
                    bannerView.bind(adInfo);
                }
            } catch (Exception e) {
                shown = false;
            }
        }
    }
}
