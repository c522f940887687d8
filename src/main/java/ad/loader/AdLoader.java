/*
 * Base class for ad loaders. Each loader is bound to one ad type (slotId) and one placement, and
 * it is the SDK listener for every adapter it creates. createSdk picks a network adapter from the
 * brand's prefix, the "_ex" marker and the ad type. It then gives the adapter the app info, this
 * loader as listener and the brand's value from AdPrefs, and calls init last. Subclasses do the
 * loading, showing and preloading, and call notifyListeners to pass each load result to the
 * LoadListeners. The static registry map is shared by all loaders, and nothing in this class adds
 * to it.
 */
package ad.loader;

import android.content.Context;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.IAdSdk;

import app.ads.install.AdPrefs;
import app.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the ad loaders: one per ad type (slotId) and placement, cached in registry, telling its
 * listeners when an ad of a brand has loaded or failed.
 */
public abstract class AdLoader implements IAdListener {
    /**
     * One map shared by every loader instance; callers decide its keys and entries.
     */
    public static HashMap<String, AdLoader> registry = new HashMap<>();
    public Context context;
    public AdPrefs store;
    public final String slotId;
    public String placementId;
    public List<LoadListener> listeners = new ArrayList<>();

    public AdLoader(Context context, String adType, String placementId) {
        // Only the application context is kept, so a loader that outlives an activity does not
        // hold on to it.
        this.context = context.getApplicationContext();
        this.store = AdPrefs.getInstance(context);
        this.slotId = adType;
        this.placementId = placementId;
    }

    public abstract IAdInfo getAdInfo(boolean reload);

    public abstract String getSdkName();

    public abstract boolean hasAd(String brand);

    public abstract void recordShow();

    public abstract void preload();

    /**
     * Listeners are called in list order on the caller's thread, each with this loader's slotId.
     * The size is read again on each pass, so a listener added during the loop is also called.
     */
    public void notifyListeners(String brand, boolean loaded) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAdLoaded(brand, slotId, loaded);
        }
    }

    /**
     * The network is the brand before "_" or ".", e.g. "gdt_ex.30" is gdt; "_ex" takes the express
     * adapter, otherwise the ad type picks one. Null when the network has no such adapter.
     */
    public IAdSdk createSdk(String brand, String sid, String aid) {
        // An "_ex" anywhere in the brand selects the express adapter, whatever the ad type.
        boolean ex = brand.contains("_ex");
        // Any slotId other than these three falls through to the network's native adapter.
        boolean reward = "reward".equals(slotId), inter = "inter".equals(slotId), banner = "banner".equals(slotId);
        IAdSdk sdk = null;
        // The brand is split on "_" or "." and the first piece is the network: "gromore_ex" gives
        // "gromore", "gdt.30" gives "gdt". An unknown network matches no case and leaves sdk null.
        switch (brand.split("[_.]")[0]) {
            case "gdt":
                sdk = ex ? new com.dorvalio.sdk.gdt.ExpressSdk() : reward ? new com.dorvalio.sdk.gdt.RewardSdk()
                        : inter ? new com.dorvalio.sdk.gdt.InterstitialSdk() : banner ? new com.dorvalio.sdk.gdt.BannerSdk()
                        : new com.dorvalio.sdk.gdt.NativeSdk();
                break;
            case "gromore":
                sdk = ex ? new com.dorvalio.sdk.gromore.ExpressSdk() : reward ? new com.dorvalio.sdk.gromore.RewardSdk()
                        : inter ? new com.dorvalio.sdk.gromore.InterstitialSdk() : banner ? new com.dorvalio.sdk.gromore.BannerSdk()
                        : new com.dorvalio.sdk.gromore.NativeSdk();
                break;
            case "kuaishou":
                // This network has no banner adapter, so a banner slot yields null.
                sdk = ex ? new com.dorvalio.sdk.kuaishou.ExpressSdk() : reward ? new com.dorvalio.sdk.kuaishou.RewardSdk()
                        : inter ? new com.dorvalio.sdk.kuaishou.InterSdk() : banner ? null
                        : new com.dorvalio.sdk.kuaishou.NativeSdk();
                break;
            case "toutiao":
                // Only express and banner exist for this network; reward, inter and native slots
                // get null.
                sdk = ex ? new com.dorvalio.sdk.toutiao.ExpressSdk() : banner ? new com.dorvalio.sdk.toutiao.BannerSdk() : null;
                break;
        }
        // A null adapter is returned without setup, so callers must check for null.
        if (sdk != null) {
            sdk.setAppInfo(context.getPackageName(), AppConfig.displayName, brand);
            sdk.setNativeAdListener(this);
            // App info and listener are set before init, so the adapter already has both when init
            // runs.
            sdk.init(context, store.getAlertValue(brand), sid, aid);
        }
        return sdk;
    }

    public interface LoadListener {
        void onAdLoaded(String brand, String slot, boolean loaded);
    }
}
