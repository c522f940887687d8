/*
 * Runs rounds that chase a higher eCPM across the layered adx ids of one ad type. Each round walks
 * the layers in order and loads from each layer's SDK unless that layer is randomly kept back as a
 * spare. A round stops early once a layer bids no better than the best ad already queued. Loaded
 * ads go into one queue per slot, sorted highest preEcpm first and trimmed. SDKs are kept in a
 * static map by adx id and loaders are cached per ad type. levelIndex (-1 when idle), roundCount,
 * minEcpm and adFound carry state across calls, and delayed handler message 0 re-enters
 * loadNextAd. preload starts a round only when no round is running.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdSdk;
import com.dorvalio.sdk.api.ApiAdInfo;

import core.util.text.log.LogUtils;
import app.util.DateUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EcpmAdLoader extends AdLoader implements Handler.Callback {
    public static HashMap<String, IAdSdk> sdks = new HashMap<>();
    public static HashMap<String, LinkedList<IAdInfo>> adQueues = new HashMap<>();
    /**
     * Adx ids in layer order, as listed by the store for the ad type.
     */
    public final  String[] slots;
    public final  String   adType;
    public        Handler  handler;
    public final  int      baseEcpm;        // 基础ecpm
    public        int      minEcpm;         // 记录当前最高ecpm
    public        boolean  initialized;  // 标记sdk是否初始化
    public        int      maxAttempts;  // 最大追高尝试次数
    /**
     * -1 means no round is running; preload starts one only then.
     */
    public        int      levelIndex;              // 执行到第几层
    /**
     * Cleared again by loadNextAd when it ends the round.
     */
    public        boolean  adFound;            // 是否找到了广告
    public        int      roundCount;         // 发起加载的轮数
    /**
     * Time of the last loadNextAd, gating preload to one start per 2 seconds.
     */
    public        long     lastLoadTime;

    /**
     * Text before '_' names the brand for the sid lookup, while the aid is looked up by the full
     * adx id; e.g. "abc_2.30" uses brand "abc" and gets a fixed ecpm of 30 * 100 = 3000.
     */
    public final void loadSdk(String adxId, String placementId) {
        // 初始化广告提供商SDK
        if (!sdks.containsKey(adxId)) {
            String brand;
            if (adxId.contains("_")) {
                brand = adxId.substring(0, adxId.indexOf('_'));
            } else {
                brand = adxId;
            }
            String sid = store.getSid(brand, placementId);
            String aid = store.getIdForKey(adxId, placementId, ".aid");
            IAdSdk iAdSdk = createSdk(adxId, sid, aid);
            // Clearing the flag makes a later initSdks try the missing ids again.
            if (iAdSdk == null) {
                initialized = false;
            } else {
                // "brand.N" 表示固定ecpm为 N*100
                if (adxId.contains(".")) {
                    // A suffix that is not a number keeps the SDK's own ecpm.
                    try {
                        iAdSdk.setEcpm(Integer.valueOf(adxId.substring(adxId.indexOf('.') + 1)) * 100);
                    } catch (Exception e) {
                    }
                }
                sdks.put(adxId, iAdSdk);
            }
            LogUtils.log("IAdSdk-", iAdSdk);
        }
    }

    public EcpmAdLoader(Context context, String adType, String placementId) {
        super(context, adType, placementId);
        this.initialized = false;
        this.adFound = false;
        this.maxAttempts = 10;
        this.levelIndex = -1;
        this.roundCount = 0;
        // Replaced below by baseEcpm.
        this.minEcpm = 500;
        this.handler = new Handler(this);
        this.adType = adType;
        this.slots = store.getAdxIds(adType);
        if (!adQueues.containsKey(adType)) {
            adQueues.put(adType, new LinkedList<>());
        }
        // Floor eCPM per type; other types, such as "banner", get 300.
        switch (adType) {
            case "reward":
                this.baseEcpm = 2000;
                break;
            case "inter":
                this.baseEcpm = 1500;
                break;
            case "feed":
                this.baseEcpm = 500;
                break;
            default:
                this.baseEcpm = 300;
                break;
        }
        this.minEcpm = this.baseEcpm;
        initSdks();
    }

    /**
     * Cached by ad type alone, so the placement of the first call serves every later caller of
     * that type.
     */
    public static EcpmAdLoader getInstance(Context context, String adType, String placementId) {
        EcpmAdLoader ecpmAdLoader = (EcpmAdLoader) registry.get(adType);
        LogUtils.log("instance=", ecpmAdLoader);
        if (ecpmAdLoader == null) {
            ecpmAdLoader = new EcpmAdLoader(context, adType, placementId);
            registry.put(adType, ecpmAdLoader);
        }
        return ecpmAdLoader;
    }

    @Override
    public IAdInfo getAdInfo(boolean reload) {
        IAdInfo iAdInfo;
        // Skips ads already shown but stops once the queue empties, so a shown ad that was last in
        // line is still returned. preload then runs, and it starts a round only if its checks
        // pass.
        Queue queue = adQueues.get(slotId);
        if (queue != null) {
            LogUtils.log("poll:").append(slotId).append("->").append(queue).toString();
            do {
                iAdInfo = (IAdInfo) queue.poll();
            } while (iAdInfo != null && iAdInfo.hasShow() && !queue.isEmpty());
            LogUtils.log("poll:", iAdInfo);
        } else {
            LogUtils.log("poll: null ").append(slotId).toString();
            iAdInfo = null;
        }
        preload();
        return iAdInfo;
    }

    @Override
    public String getSdkName() {
        // While a round runs, this names the layer being tried; otherwise the first layer.
        if (this.levelIndex >= 0 && this.levelIndex < this.slots.length) {
            return this.slots[this.levelIndex];
        }
        return this.slots[0];
    }

    @Override
    public boolean hasAd(String brand) {
        // Checks the single slot queue that all brands share.
        Queue queue = adQueues.get(slotId);
        return (queue == null || queue.isEmpty()) ? false : true;
    }

    @Override
    public void recordShow() {
        store.incrementShowCount(slotId);
    }

    @Override
    public synchronized void preload() {
        // Starts a round only with fewer than 8 ads queued, no round running and 2 seconds passed
        // since the last loadNextAd; each start raises roundCount, which makes later rounds keep
        // costly layers back more often.
        if (adQueues.get(slotId).size() < 8 && this.levelIndex < 0 && DateUtil.isTimeout(this.lastLoadTime, 2000L)) {
            this.roundCount++;
            loadNextAd();
        }
    }

    public int getMaxEcpm() {
        List list = adQueues.get(slotId);
        // Stays -2 for an empty or missing queue; otherwise it becomes the highest preEcpm, which
        // also raises minEcpm when larger. E.g. queued 800 and 1200 with minEcpm 500 give 1200 and
        // minEcpm 1200; minEcpm never falls here.
        int maxEcpm = -2;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (maxEcpm < ((IAdInfo) list.get(i)).getPreEcpm()) {
                maxEcpm = ((IAdInfo) list.get(i)).getPreEcpm();
            }
        }
        if (maxEcpm > this.minEcpm) {
            this.minEcpm = maxEcpm;
        }
        return maxEcpm;
    }

    public final synchronized void initSdks() {
        if (!this.initialized) {
            // Set before the loop, so an id whose loadSdk throws is not retried here; loadSdk
            // itself clears the flag when createSdk returns null.
            this.initialized = true;
            for (int i = 0; i < this.slots.length; i++) {
                String adxId = this.slots[i];
                try {
                    loadSdk(adxId, placementId);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // what 0 continues the round, 2 reports a loaded ad and 1 reports a failure.
        if (message.what == 0) {
            loadNextAd();
        } else if (message.what == 2) {
            notifyListeners((String) message.obj, true);
        } else if (message.what == 1) {
            notifyListeners((String) message.obj, false);
        }
        return false;
    }

    public final void loadNextAd() {
        // Drops any pending continuation so that at most one stays queued.
        this.handler.removeMessages(0);
        // a reset drops the eCPM sdks: a missing one (dropped or failed) is tried again, guarded
        if (!sdks.keySet().containsAll(Arrays.asList(slots))) initialized = false;
        initSdks();
        // Also lifts minEcpm to the best queued ad, which moves the skip thresholds below.
        int maxEcpm = getMaxEcpm();
        // 之前加载的的个数
        int loadedCount = adQueues.get(slotId).size();
        // Walks up to maxAttempts layers per call and stops early once onAdLoaded has set adFound;
        // a layer without an SDK is passed over but still uses an attempt.
        for (int i = 0; i < this.maxAttempts && !this.adFound; i++) {
            // 追高10次
            this.levelIndex++;
            // 执行到第几层
            if (this.levelIndex < this.slots.length) {
                // 当前需要尝试加载的广告
                String brand = this.slots[this.levelIndex];
                if (sdks.containsKey(brand)) {
                    LogUtils.logLine("getSdkEcpm->", brand);
                    int ecpm = sdks.get(brand).getEcpm();
                    // random 为 1 时把该广告作为备用，本轮不加载
                    int random;
                    // The higher a layer's ecpm is above minEcpm, and the more rounds have
                    // started, the more likely it is kept as a spare; e.g. with minEcpm 2000 and
                    // roundCount 5, ecpm 9000 is skipped 20% of the time.
                    if (roundCount > 4 && ecpm > this.minEcpm * 4) {
                        random = Math.random() < 0.2d ? 1 : 0; // 20% chance to skip the ad
                    } else if (roundCount > 3 && ecpm > this.minEcpm * 3) {
                        random = Math.random() < 0.25d ? 1 : 0; // 25% chance to skip the ad
                    } else if (roundCount > 2 && ecpm > this.minEcpm * 2) {
                        random = Math.random() < 0.33d ? 1 : 0; // 33% chance to skip the ad
                    } else if (roundCount > 1 && ecpm > this.minEcpm * 1.5f) {
                        random = Math.random() < 0.5d ? 1 : 0; // 50% chance to skip the ad
                    } else if (ecpm <= this.minEcpm * 2 || Math.random() >= 0.66d) {
                        random = 0;
                    } else {
                        random = 1;
                    }
                    // A spare above twice minEcpm is re-rolled by type, so inter, feed and banner
                    // keep it back less often; in the example above inter is skipped about 0.66 *
                    // 0.6 = 40% of the time, while reward stays at 66%.
                    if (random != 0 && ecpm > this.minEcpm * 2) {
                        switch (this.adType) {
                            case "inter":
                                random = Math.random() < 0.6d ? 1 : 0; // 60% chance to skip the ad
                                break;
                            case "feed":
                                random = Math.random() < 0.5d ? 1 : 0; // 50% chance to skip the ad
                                break;
                            case "banner":
                                random = Math.random() < 0.4d ? 1 : 0; // 40% chance to skip the ad
                                break;
                            default:
                                break;
                        }
                    }
                    if (random == 0) {
                        IAdSdk iAdSdk = sdks.get(brand);
                        if (iAdSdk != null) {
                            try {
                                iAdSdk.setNativeAdListener(this);
                                iAdSdk.loadAd(1);
                            } catch (Exception e) {
                                StringBuilder sb = LogUtils.logLine("load error: ", brand, " ");
                                sb.append(slotId);
                                sb.toString();
                                onAdError(brand);
                            }
                        } else {
                            StringBuilder sb = LogUtils.log("init error: ", brand);
                            sb.toString();
                            onAdError(brand);
                        }
                    }
                    // Ends the round after this layer when it bids below the best queued ad while
                    // ads are queued, or equals that ad with more than one queued; e.g. maxEcpm
                    // 1200, two queued and ecpm 1000 move levelIndex to the end. With an empty
                    // queue, every layer is walked.
                    if (ecpm >= maxEcpm || loadedCount <= 0) {
                        if (ecpm == maxEcpm && loadedCount > 1) {
                            this.levelIndex = this.slots.length;
                        }
                    } else {
                        this.levelIndex = this.slots.length;
                    }
                }
            }
        }
        // Reaching the end or finding an ad resets the round so the next preload() can start from
        // layer 0 again.
        if (this.adFound || this.levelIndex >= this.slots.length) {
            this.adFound = false;
            this.levelIndex = -1;
        } else {
            // 层级越靠前、已有广告越少，下一轮越早开始
            int delay = 2000;
            // Reached only when the attempts ran out with layers left. In the first half of the
            // layers the delay is 100 ms with nothing queued, else 600 ms; up to about three
            // quarters with at most two queued, it is 200 ms or 1000 ms; beyond that, 1500 ms with
            // an empty queue, else 2000 ms. E.g. 12 layers, levelIndex 9 and nothing queued: 18 >=
            // 12 but 11.97 < 12, so 200 ms.
            if (this.levelIndex * 2 < this.slots.length) {
                delay = loadedCount == 0 ? 100 : 600;
            } else if (this.levelIndex * 1.33f < this.slots.length && loadedCount <= 2) {
                delay = loadedCount == 0 ? 200 : 1000;
            } else if (loadedCount == 0) {
                delay = 1500;
            }
            this.handler.sendEmptyMessageDelayed(0, delay);
        }
        // Stamped at the end of every call, continuations included, for preload's 2-second check.
        this.lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onAdError(String brand) {
        Message message = new Message();
        message.what = 1;
        message.obj = brand;
        this.handler.sendMessage(message);
    }

    @Override
    public void onAdLoaded(IAdInfo iAdInfo) {
        String brand = null;
        if (iAdInfo != null) {
            // Makes the running or next loadNextAd end the round.
            this.adFound = true;
            if (iAdInfo instanceof ApiAdInfo) {
                brand = ((ApiAdInfo) iAdInfo).getBrand();
            } else {
                brand = iAdInfo.getSdkBrand();
            }
            LinkedList linkedList = adQueues.get(slotId);
            if (linkedList == null) {
                linkedList = new LinkedList();
                adQueues.put(slotId, linkedList);
            }
            if (!linkedList.contains(iAdInfo)) {
                linkedList.add(iAdInfo);
            }
            // Keeps the queue best-first, so getAdInfo polls the highest preEcpm ad.
            Collections.sort(linkedList, new EcpmComparator(this));
            // 队列过长时丢弃价格过低的广告
            if (linkedList.size() > 5 && (((IAdInfo) linkedList.getLast()).getPreEcpm() * 2 < ((IAdInfo) linkedList.getFirst()).getPreEcpm() || ((IAdInfo) linkedList.getLast()).getPreEcpm() < this.baseEcpm)) {
                // At most one ad is removed per load: when more than 5 are queued and the lowest
                // is under half the highest or under baseEcpm, e.g. reward with six ads whose
                // lowest is 1800 < 2000.
                linkedList.removeLast();
            }
        }
        Message message = new Message();
        // 2 means loaded here, unlike AdPoolLoader's 0, because 0 is the continuation message.
        message.what = iAdInfo != null ? 2 : 1;
        message.obj = brand;
        LogUtils.logLine("onAdLoaded->", brand);
        this.handler.sendMessage(message);
    }

    @Override
    public void onAdStatusChanged(IAdInfo iAdInfo) {
        // Removes the ad from the slot's single queue, whatever its brand.
        Queue queue = adQueues.get(slotId);
        if (queue != null) {
            queue.remove(iAdInfo);
        }
    }
}
