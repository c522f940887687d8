/*
 * Exercises the ad loading layer under Robolectric: each test starts with Host.launch, then drives
 * the AdPoolLoader and EcpmAdLoader singletons, AdPrefs settings and network adapters, and calls
 * Host.settle so loads can finish before it asserts. The listen helper attaches a LoadListener
 * that records each callback as "brand/slot/loaded", so a test can check which loader heard which
 * load. The loaders share state through static maps (sdks, adQueues, registry), and Host.reset
 * clears these before every launch. Deep links sent through Host.step change ad ids and settings
 * in the middle of a test, and the tests then compare the loaders from before and after.
 */
package net.caltano;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.loader.AdLoader;
import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;
import app.ads.install.AdPrefs;
import app.ads.install.InterstitialAd;
import app.ads.install.RewardAdController;
import com.dorvalio.sdk.IAdInfo;
import com.dorvalio.sdk.IAdListener;
import com.dorvalio.sdk.gdt.ExpressSdk;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.dorvalio.sdk.IRewardAdInfo;

/** The ad config, the loaders and their adapter rules. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    /** What the loader tells its listeners, as "brand/slot/loaded". */
    static List<String> listen(AdLoader loader) {
        // Final because the anonymous listener captures it; the same list is returned, so entries
        // added by loads that finish later still show up to the caller.
        final List<String> heard = new ArrayList<>();
        // Added straight to the loader's public listener list and never removed, so it records
        // every load for the rest of the test.
        loader.listeners.add(new AdLoader.LoadListener() {
            public void onAdLoaded(String brand, String slot, boolean loaded) {
                heard.add(brand + "/" + slot + "/" + loaded);
            }
        });
        return heard;
    }

    @Test
    public void adsLinkChangesIdsAndTheRebuiltLoaderServesFromThem() throws Exception {
        Activity activity = Host.launch();
        AdPrefs prefs = AdPrefs.getInstance(activity);
        // Baseline before any link: the first id group for reward/home holds the brand keys
        // "gdt_rv" and "kuaishou_rv", in that order.
        assertEquals("gdt_rv,kuaishou_rv", String.join(",", prefs.getAdIds("reward", "home")[0]));
        // Both instances are taken before the link so later asserts can compare the kept objects
        // with what getInstance returns afterwards.
        AdLoader before = AdPoolLoader.getInstance(activity, "reward", "home");
        EcpmAdLoader ecpmBefore = EcpmAdLoader.getInstance(activity, "reward", "home");
        // Sets one id for "gdt_rv_home" and another for "gdt_rv.30"; step settles afterwards, so
        // the new prefs are in place before the next line.
        Host.step("gyddxxx://ads?gdt_rv_home.aid=9000000099&gdt_rv.30.aid=9000000098");
        // Attached only after the link, so it hears just the preload below.
        List<String> heardBefore = listen(ecpmBefore);
        ecpmBefore.preload();
        Host.settle();
        assertTrue(heardBefore.contains("gdt_rv.30/reward/true")); // the kept eCPM loader still loads
        EcpmAdLoader.getInstance(activity, "reward", "home");
        // The adapter cached under "gdt_rv.30" in the static eCPM map now carries the id from the
        // link, after getInstance has been called again.
        assertEquals("9000000098", ((com.dorvalio.sdk.gdt.RewardSdk) EcpmAdLoader.sdks.get("gdt_rv.30")).mAdId);
        AdPoolLoader after = (AdPoolLoader) AdPoolLoader.getInstance(activity, "reward", "home");
        // The changed id makes getInstance hand out a new pool loader instead of the one taken
        // before the link.
        assertNotSame(before, after);
        // The brand key becomes brand#appId.adId, here "gdt_rv#1110000001.9000000099"; the same
        // string keys the shared sdks map, so a changed id gets its own adapter entry.
        assertEquals("gdt_rv#1110000001.9000000099", after.brandKeys.get("gdt_rv"));
        assertEquals("9000000099", ((com.dorvalio.sdk.gdt.RewardSdk) AdPoolLoader.sdks.get("gdt_rv#1110000001.9000000099")).mAdId);
        List<String> heard = listen(after);
        // getAdInfo(true) starts loading and its result is ignored; after the settle,
        // getAdInfo(false) takes an ad that is already loaded.
        after.getAdInfo(true);
        Host.settle();
        assertEquals("gdt_rv", after.getAdInfo(false).getSdkBrand());
        assertTrue(heard.contains("kuaishou_rv/reward/true")); // its ids and adapter kept, heard by the asking loader
        // The same request and take on the loader from before the rebuild.
        before.getAdInfo(true);
        Host.settle();
        assertEquals("gdt_rv", before.getAdInfo(false).getSdkBrand()); // the kept pool loader still loads
    }

    @Test
    public void poolServesTheLevelOfTodaysShowCountAndReloadsOnRequest() throws Exception {
        Activity activity = Host.launch();
        AdPrefs prefs = AdPrefs.getInstance(activity);
        AdLoader pool = AdPoolLoader.getInstance(activity, "reward", "home");
        // The first call on an empty pool returns null.
        assertNull(pool.getAdInfo(false));
        Host.settle();
        assertNull(pool.getAdInfo(false)); // nothing loads until asked
        // A call with true also returns null while empty, but unlike the false calls it starts the
        // loads.
        assertNull(pool.getAdInfo(true));
        Host.settle();
        assertEquals("gdt_rv", pool.getAdInfo(false).getSdkBrand());
        // Successive takes follow the configured order, first "gdt_rv" and then "kuaishou_rv", so
        // each call removes one ad from the pool.
        assertEquals("kuaishou_rv", pool.getAdInfo(false).getSdkBrand());
        // ten shows today ("level.reward" 10,20): the second level
        prefs.put("today_show.reward", 9);
        // Raises today's count from 9 to 10, which reaches the first threshold of 10,20: count 10
        // is at least 10 and below 20, so the level is 1 and the level's brand becomes
        // "gromore_rv".
        pool.recordShow();
        assertEquals(1, prefs.getLevel("reward"));
        assertEquals("gromore_rv", pool.getSdkName());
        pool.getAdInfo(true);
        Host.settle();
        assertEquals("gromore_rv", pool.getAdInfo(false).getSdkBrand());
        // a restart a day after the stored reset: today's count starts again
        SharedPreferences stored = prefs.getPrefs();
        // Moves the stored reset time back by 86400000 ms, one day, but only when a reset time was
        // stored.
        if (stored.contains("inst_pkg_reset_time")) {
            stored.edit().putLong("inst_pkg_reset_time", stored.getLong("inst_pkg_reset_time", 0) - 86400000L).commit();
        }
        // Nulling the singleton makes getInstance build from storage again, as after a restart;
        // the older reset time makes it clear today's count, so the level falls to 0.
        AdPrefs.instance = null;
        assertEquals(0, AdPrefs.getInstance(activity).getLevel("reward"));
        AdPrefs.getInstance(activity).put("today_show.reward", 10);
        AdPrefs.instance = null; // and again the same day: the count stays
        assertEquals(1, AdPrefs.getInstance(activity).getLevel("reward"));
    }

    @Test
    public void gdtExpressCallbacksReachTheirOwnAd() throws Exception {
        Activity activity = Host.launch();
        // createSdk is called on a feed loader with an app id and an ad id, and its result is cast
        // to the express adapter.
        ExpressSdk sdk = (ExpressSdk) AdPoolLoader.getInstance(activity, "feed", "countdown").createSdk("gdt_ex", "1110000001", "9000000006");
        final List<IAdInfo> ads = new ArrayList<>();
        sdk.setNativeAdListener(new IAdListener() {
            public void onAdLoaded(IAdInfo adInfo) { ads.add(adInfo); }
            public void onAdStatusChanged(IAdInfo adInfo) { }
            public void onAdError(String error) { }
        });
        // Asks for two ads in one load; after the settle the listener holds both, in ads[0] and
        // ads[1].
        sdk.loadAd(2);
        Host.settle();
        // Each ad is shown in its own container, so each layout holds one child until it is
        // closed.
        for (IAdInfo ad : ads) ad.show(new FrameLayout(activity));
        Host.settle();
        // The close callback gets only the first ad's view. The first layout empties while the
        // second keeps its child, so the callback went to the matching ad.
        sdk.onADClosed((NativeExpressADView) ads.get(0).getAdLayout());
        assertEquals(0, ads.get(0).getAdLayout().getChildCount());
        assertEquals(1, ads.get(1).getAdLayout().getChildCount());
    }

    @Test
    public void ecpmRoundKeepsTheBestAdFirstAndTellsListeners() throws Exception {
        Activity activity = Host.launch();
        EcpmAdLoader ecpm = EcpmAdLoader.getInstance(activity, "reward", "home");
        List<String> heard = listen(ecpm);
        // One preload runs an eCPM round over the configured reward brands.
        ecpm.preload();
        Host.settle();
        assertTrue(heard.contains("gdt_rv.30/reward/true"));
        // The queue is static and keyed by ad type; the asserts below show it sorted by preEcpm
        // from high to low: 3000, 2500, 2000.
        List<IAdInfo> queue = EcpmAdLoader.adQueues.get("reward");
        assertEquals(3, queue.size());
        assertEquals(3000, queue.get(0).getPreEcpm());
        assertEquals(2500, queue.get(1).getPreEcpm());
        assertEquals(2000, queue.get(2).getPreEcpm());
        // getAdInfo(false) returns the head of the queue, the ad with eCPM 3000.
        assertEquals("gdt_rv.30", ecpm.getAdInfo(false).getSdkBrand());
    }

    @Test
    public void createSdkPicksTheAdapterFromBrandAndAdType() throws Exception {
        Activity activity = Host.launch();
        AdLoader reward = AdPoolLoader.getInstance(activity, "reward", "home");
        AdLoader inter = AdPoolLoader.getInstance(activity, "inter", "home");
        AdLoader feed = AdPoolLoader.getInstance(activity, "feed", "countdown");
        AdLoader banner = EcpmAdLoader.getInstance(activity, "banner", "dialog");
        // The adapter class follows the brand before "_" together with the loader's ad type. A
        // ".n" suffix on the brand, as in "kuaishou_ex.3", does not change the choice.
        assertTrue(reward.createSdk("gdt_rv", "1", "2") instanceof com.dorvalio.sdk.gdt.RewardSdk);
        assertTrue(reward.createSdk("kuaishou_ex.3", "1", "2") instanceof com.dorvalio.sdk.kuaishou.ExpressSdk);
        assertTrue(inter.createSdk("gromore_it", "1", "2") instanceof com.dorvalio.sdk.gromore.InterstitialSdk);
        assertTrue(inter.createSdk("kuaishou", "1", "2") instanceof com.dorvalio.sdk.kuaishou.InterSdk);
        assertTrue(feed.createSdk("gdt.5", "1", "2") instanceof com.dorvalio.sdk.gdt.NativeSdk);
        assertTrue(banner.createSdk("toutiao_bn.4", "1", "2") instanceof com.dorvalio.sdk.toutiao.BannerSdk);
        // createSdk returns null for a brand and type pair with no adapter: "kuaishou_bn" for
        // banners, bare "toutiao" for reward, and an unknown brand.
        assertNull(banner.createSdk("kuaishou_bn", "1", "2"));
        assertNull(reward.createSdk("toutiao", "1", "2"));
        assertNull(reward.createSdk("baidu", "1", "2"));
    }

    @Test
    public void eachNetworksRewardAdapterGrantsOnceAndRewardKeepsItsOwnAdapter() throws Exception {
        Activity activity = Host.launch();
        AdPrefs prefs = AdPrefs.getInstance(activity);
        prefs.put("flow_enabled", false);
        // an interstitial of the same placement first: reward "home" must not get its adapter
        new InterstitialAd(activity, "home").load();
        Host.settle();
        // Maps placements "k" and "g" to other reward brands, so the loop covers three networks'
        // reward adapters.
        prefs.put("ad_reward_k", "kuaishou_rv");
        prefs.put("ad_reward_g", "gromore_rv");
        for (String placement : new String[]{"home", "k", "g"}) {
            // A one-element array, so the anonymous listener can increment a count the test can
            // read.
            final int[] rewards = {0};
            RewardAdController controller = new RewardAdController(activity, new RewardAdController.RewardListener() {
                public void onReward() {
                    rewards[0]++;
                }
            }, placement);
            Host.settle(); // preloaded
            // One request shows the preloaded ad. The asserts that follow need exactly one reward
            // and a controller that no longer counts as showing.
            controller.requestAd();
            Host.settle();
            assertTrue(placement, controller.rewardAd instanceof IRewardAdInfo);
            assertEquals(placement, 1, rewards[0]);
            assertFalse(placement, controller.showing); // the close was reported
            // A direct onReward call and a second request both leave the count at 1.
            controller.onReward();
            controller.requestAd();
            Host.settle();
            assertEquals(placement, 1, rewards[0]);
        }
    }
}
