package net.caltano;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.view.BannerLoader;
import app.ads.view.FeedAd;
import app.main.ui.reward.RewardTaskFragment;
import app.ui.countdown.CountdownPage;
import net.caltano.ddxxx.R;

/** The banner on countdown pages and the feed ad on the reward page. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    static View banner() {
        return Host.page().getView().findViewById(R.id.a7);
    }

    @Test
    public void countdownPageShowsBannerAndRewardPageShowsFeed() throws Exception {
        Host.home();
        Host.step("gyddxxx://action?target=invite");
        // the best eCPM banner (gdt's own layout)
        assertEquals("InviteFragment: [邀请好友] [返回] [GDT test ad 9000000002]", Host.top());
        assertNull(banner().findViewById(R.id.title));
        new BannerLoader(((CountdownPage) Host.page()).adOverlay).run(); // run again: the shown banner stays alone
        assertEquals(1, ((ViewGroup) banner()).getChildCount());
        Host.step("gyddxxx://action?target=back");
        Host.step("gyddxxx://action?target=reward&type=sign&video=true");
        // gdt's native feed ad has no layout: the template with title, text and source
        assertTrue(Host.top().endsWith("[GDT test ad 9000000006#0] [Test ad for placement 9000000006] [广点通广告]"));
        ViewGroup page = (ViewGroup) Host.page().getView();
        assertEquals(R.id.ao, page.getChildAt(page.getChildCount() - 1).getId()); // the ad keeps its place
        // another ad replaces the shown one
        FeedAd feed = ((RewardTaskFragment) Host.page()).feedAdHolder;
        int views = feed.container.getChildCount();
        feed.showAd(feed.slot.getAdInfo(true));
        assertEquals(views, feed.container.getChildCount());
        assertTrue(Host.top(), Host.top().contains("[GDT test ad 9000000006#1]"));
    }

    @Test
    public void adWithItsOwnLayoutKeepsItAndNoneShowsWhenAdsAreOff() throws Exception {
        Host.home();
        // gromore's feed ad brings its own layout
        Host.step("gyddxxx://ads?ad_feed=gromore_fd");
        Host.step("gyddxxx://action?target=reward&type=sign&video=true");
        assertTrue(Host.top().endsWith("[现金红包] [GroMore test ad 950000006]"));
        // ads off: the countdown page loads no banner
        Host.step("gyddxxx://action?target=back");
        Host.step("gyddxxx://account?ad_enabled=false");
        Host.step("gyddxxx://action?target=invite");
        assertEquals("InviteFragment: [邀请好友] [返回]", Host.top());
    }
}
