package app.ads.view;

import com.dorvalio.sdk.IAdInfo;

import ad.loader.EcpmAdLoader;

public class BannerLoader implements Runnable {
    public final BannerAd banner;
    public BannerLoader(BannerAd banner){this.banner = banner;}
    @Override
    public void run() {
        // The slot is looked up per call, so each run rebinds the banner to the current loader for
        // its placement.
        banner.slot = EcpmAdLoader.getInstance(banner.container.getContext(), "banner",banner.placement);
        // A banner already shown is kept: a repeated run adds no second ad to the container.
        if(banner.slot!=null && !banner.shown){
            // Guards against adding the same banner twice when run is repeated; a duplicate would
            // be notified twice per load.
            if(!banner.slot.listeners.contains(banner)){
                banner.slot.listeners.add(banner);
            }
            // If no ad is ready, nothing shows now and onAdLoaded fills the banner once the slot
            // loads one.
            IAdInfo adInfo = banner.slot.getAdInfo(true);
            banner.showAd(adInfo);
        }
    }
}
