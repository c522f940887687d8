/*
 * Shows at most one interstitial ad per instance from a shared slot loader. It uses an ECPM loader
 * when flow is enabled and an adx entry exists for "inter", and a pooled loader otherwise. The
 * instance registers as a listener of the slot. It shows an ad that is ready on load, or else the
 * next one the loader reports through onAdLoaded, and ignores further ads until release clears the
 * one shown.
 */
package app.ads.install;

import android.content.Context;
import android.view.View;

import com.dorvalio.sdk.IAdInfo;

import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;

public class InterstitialAd implements AdLoader.LoadListener {
    public IAdInfo shown;
    public AdLoader slot;
    public Context appContext;
    
    public InterstitialAd(Context context, String placement) {
        appContext = context.getApplicationContext();
        AdPrefs prefs = AdPrefs.getInstance(context);
        if(prefs.isFlowEnabled() && prefs.hasAdx("inter")){
            slot = EcpmAdLoader.getInstance(context, "inter",placement);
        }else{
            slot = AdPoolLoader.getInstance(context,"inter", placement);
        }
        // The check keeps the same instance from being added twice to the shared listener list.
        if(!slot.listeners.contains(this)){
            slot.listeners.add(this);
        }
    }

    public void load(){
        if(!slot.listeners.contains(this)){
            slot.listeners.add(this);
        }
        if(shown==null){
            showAd(slot.getAdInfo(true));
        }
    }

    /**
     * Synchronized so that load and a loader callback cannot both show an ad; the first non-null
     * ad wins. A blank View on the application context is passed as the show target.
     */
    public final synchronized void showAd(IAdInfo adInfo) {
        if(shown==null && adInfo!=null){
            shown = adInfo;
            shown.show(new View(appContext));
        }
    }

    @Override
    public void onAdLoaded(String brand,String slotId, boolean loaded) {
        if(shown==null){
            IAdInfo adInfo = slot.getAdInfo(false);
            showAd(adInfo);
        }
    }

    /**
     * Leaves the slot's listeners until the next load, so a released ad shows nothing on a later
     * callback; clears the slot only once the ad reports it has shown.
     */
    public void release() {
        slot.listeners.remove(this);
        if(shown!=null&&shown.hasShow()){
            shown.removed();
            shown = null;
        }
    }
}
