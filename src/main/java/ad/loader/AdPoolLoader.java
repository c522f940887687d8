/*
 * Serves ads for one ad type and placement from a table of brand rows. The store's level for the
 * slot picks the row, and the brands in that row are tried in order. SDKs and ad queues live in
 * static maps shared by every instance, keyed by brand plus the sid and aid found for it, so
 * loaders that resolve the same ids share one SDK and one queue. initSdks fills those maps and
 * this loader's brand-to-key map, so it must run before any queue lookup; the constructor runs it.
 * SDK callbacks add ads to the queues and post messages, which the handler turns into listener
 * notifications.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.api.ApiAdInfo;

import core.util.text.log.LogUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class AdPoolLoader extends AdLoader implements Handler.Callback {
    /**
     * Shared by all instances; an entry exists only for keys that initSdks has created.
     */
    public static HashMap<String, IAdSdk> sdks = new HashMap<>();
    /**
     * Queues of loaded ads per SDK key; entries are created by initSdks or by onAdLoaded.
     */
    public static HashMap<String, LinkedList<IAdInfo>> adQueues = new HashMap<>();
    public          Handler              handler;
    /**
     * Maps each brand in slotLevels to its key in sdks and adQueues; filled by initSdks, so
     * lookups before it return null.
     */
    public          HashMap<String, String>      brandKeys;
    public          boolean              initialized = false;
    /**
     * Rows of brands from the store; the row index is the store level, clamped to the last row.
     */
    public  final   String[][]           slotLevels;
    /**
     * After getAdInfo, one past the position of the last brand tried in the chosen row.
     */
    public          int                  level       = 0;

    /**
     * Cached under "adType.placementId"; if construction throws, null is returned and nothing is
     * cached, so the next call tries again.
     */
    public static AdLoader getInstance(Context context, String adType, String placementId) {
        String key = LogUtils.join(adType, ".", placementId);
        AdLoader instance = registry.get(key);
        LogUtils.log("instance=", instance);
        if (instance == null) {
            try {
                instance = new AdPoolLoader(context, adType, placementId);
                registry.put(key, instance);
            } catch (Exception e) {
            }
        }
        return instance;
    }

    /**
     * Later getInstance calls build new loaders, and those still reuse this class's static SDKs
     * when their ids are unchanged.
     */
    public static void resetCache() {
        registry = new HashMap<>();
        // pool sdks are kept by their ids; eCPM sdks are kept by adx id alone, so changed ids need
        // new ones
        EcpmAdLoader.sdks.clear();
    }

    @Override
    public IAdInfo getAdInfo(boolean reload) {
        // A no-op once this instance has initialized.
        initSdks();
        int storeLevel = store.getLevel(slotId);
        // A level past the table uses the last row, e.g. level 4 with 3 rows picks row 2.
        if (storeLevel >= slotLevels.length) {
            storeLevel = slotLevels.length - 1;
        }
        String[] brands = slotLevels[storeLevel];
        IAdInfo adInfo = null;
        // Polls each brand's queue in row order and stops at the first ad that has not timed out;
        // polled ads leave the queue even when passed over, e.g. row [a, b] with a empty and b
        // holding a fresh ad returns b's ad and leaves level at 2. If no brand gives a fresh ad,
        // the result is whatever the last existing queue yielded, possibly null.
        for (int i = 0; i < brands.length; i++) {
            level = i;
            LogUtils.log("level", storeLevel, "&").append(level).append("@").append(slotLevels[storeLevel][level]).toString();
            String brand = brands[level];
            level++;
            // A brand whose key or queue is unknown gets a null queue and is only logged.
            Queue queue = adQueues.get(brandKeys.get(brand));
            if (queue != null) {
                adInfo = (IAdInfo) queue.poll();
                // Skip an ad that was already shown
                if (adInfo != null && adInfo.hasShow()) {
                    adInfo = (IAdInfo) queue.poll();
                }
                LogUtils.log("poll:", queue);
                if (adInfo != null && !adInfo.timeout()) {
                    break;
                }
            } else {
                LogUtils.logLine("poll: null ", brand);
            }
        }
        // Refills the row's empty queues after polling, so a taken ad gets replaced.
        if (reload) {
            loadAds(brands);
        }
        return adInfo;
    }

    @Override
    public String getSdkName() {
        // Names the first brand of the row the store level selects, clamped as in getAdInfo.
        int index = store.getLevel(slotId);
        if (index >= slotLevels.length) {
            index = slotLevels.length - 1;
        }
        return slotLevels[index][0];
    }

    @Override
    public boolean hasAd(String brand) {
        // True when the brand's shared queue holds any ad, including shown or timed-out ones.
        Queue queue = adQueues.get(brandKeys.get(brand));
        return queue != null && !queue.isEmpty();
    }

    @Override
    public void recordShow() {
        store.incrementShowCount(slotId);
    }

    @Override
    public void preload() {
        int index = store.getLevel(slotId);
        if (index >= slotLevels.length) {
            index = slotLevels.length - 1;
        }
        // Requests ads for every brand of the selected row whose queue is empty.
        loadAds(slotLevels[index]);
    }

    public final void loadAds(String[] brands) {
        for (int i = 0; i < brands.length; i++) {
            String brand = brands[i];
            String key = brandKeys.get(brand);
            Queue queue = adQueues.get(key);
            // A brand with a non-empty queue is left alone; one with no queue yet is loaded too.
            if (queue == null || queue.isEmpty()) {
                IAdSdk iAdSdk = sdks.get(key);
                // A missing SDK or a throwing load is reported through onAdError, which notifies
                // listeners of a failure.
                if (iAdSdk != null) {
                    try {
                        // Set on every load because the SDK is shared, and another loader may have
                        // registered itself since.
                        iAdSdk.setNativeAdListener(this);
                        iAdSdk.loadAd(3);
                    } catch (Exception e) {
                        onAdError(brand);
                    }
                } else {
                    LogUtils.logLine("init error: ", brand);
                    onAdError(brand);
                }
            }
        }
    }

    public final void initSdks() {
        if (!this.initialized) {
            for (int i = 0; i < this.slotLevels.length; i++) {
                for (int i2 = 0; i2 < slotLevels[i].length; i2++) {
                    String brand = slotLevels[i][i2];
                    // Type names used as placement fall back to the default ids
                    String placement = placementId;
                    if ("reward".equals(placement) || "ex".equals(placement) || "splash".equals(placement) || "banner".equals(placement)) {
                        placement = null;
                    }
                    // The ids depend on brand and placement, so the same brand on another
                    // placement can map to a different key.
                    String sid = store.getIdForKey(brand, placement, ".sid");
                    String aid = store.getIdForKey(brand, placement, ".aid");
                    String key = brand + "#" + sid + "." + aid;
                    brandKeys.put(brand, key);
                    // Only a key without an SDK gets a new SDK and a fresh empty queue; otherwise
                    // the shared ones are reused.
                    if (!sdks.containsKey(key)) {
                        adQueues.put(key, new LinkedList<>());
                        IAdSdk iAdSdk = createSdk(brand, sid, aid);
                        sdks.put(key, iAdSdk);
                    }
                }
            }
            this.initialized = true;
        }
    }

    public AdPoolLoader(Context context, String adType, String placementId) {
        super(context, adType, placementId);
        this.brandKeys = new HashMap<>();
        this.handler = new Handler(this);
        // slotLevels must be set before initSdks, which walks it.
        slotLevels = store.getAdIds(adType, placementId);
        initSdks();
    }

    @Override
    public boolean handleMessage(Message message) {
        // what 0 means an ad loaded and 1 means a failure; obj carries the brand, which can be
        // null.
        if (message.what == 0) {
            notifyListeners((String) message.obj, true);
        } else if (message.what == 1) {
            notifyListeners((String) message.obj, false);
        }
        return false;
    }

    @Override
    public void onAdError(String brand) {
        // Posted rather than notifying directly, so listeners run on the handler's thread.
        Message message = new Message();
        message.what = 1;
        message.obj = brand;
        this.handler.sendMessage(message);
    }

    @Override
    public void onAdLoaded(IAdInfo iAdInfo) {
        LinkedList linkedList;
        String brand = null;
        // A null ad adds nothing and is reported as a failure with a null brand.
        if (iAdInfo != null) {
            if (iAdInfo instanceof ApiAdInfo) {
                brand = ((ApiAdInfo) iAdInfo).getBrand();
            } else {
                brand = iAdInfo.getSdkBrand();
            }
            // The queue is found through this loader's brandKeys; an unknown brand gives a null
            // key, and a queue is then created under it.
            linkedList = adQueues.get(brandKeys.get(brand));
            if (linkedList == null) {
                linkedList = new LinkedList();
                adQueues.put(brandKeys.get(brand), linkedList);
            }
            // Duplicate deliveries of the same ad are queued once.
            if (!linkedList.contains(iAdInfo)) {
                linkedList.add(iAdInfo);
            }
        }
        Message message = new Message();
        message.what = iAdInfo != null ? 0 : 1;
        message.obj = brand;
        LogUtils.logLine("onAdLoaded->", brand);
        this.handler.sendMessage(message);
    }

    @Override
    public void onAdStatusChanged(IAdInfo iAdInfo) {
        // Removal looks the queue up by the brand's key.
        Queue queue = adQueues.get(brandKeys.get(iAdInfo.getSdkBrand()));
        // An ad that is not in the queue leaves it unchanged.
        if (queue != null) {
            queue.remove(iAdInfo);
        }
    }
}
