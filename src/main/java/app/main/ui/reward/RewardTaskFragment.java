/*
 * A reward offer like RewardSimpleFragment, with a feed ad below it and a close control gated by a
 * countdown. onViewCreated sets up the icon and action button, chooses the close view from the
 * close switch, starts the countdown, and attaches the feed ad holder to a loader before asking it
 * for an ad. The countdown runs on handler messages: each updateCountdown call draws the remaining
 * seconds and posts message 1 a second later until it reaches zero, when the close view finally
 * gets its click listener. onDestroy detaches the holder from its slot and marks its ad info
 * removed.
 */
package app.main.ui.reward;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvalio.sdk.reward.RewardBaseFragment;

import app.ads.view.FeedAd;
import app.ads.install.AdPrefs;
import app.deeplink.DeepLinkHandler;
import ad.loader.AdPoolLoader;
import ad.loader.EcpmAdLoader;
import app.helper.ParamsBuilder;

import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public class RewardTaskFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener, Handler.Callback {
    public TextView actionButton;
    public ImageView closeIcon;
    public FeedAd feedAdHolder;
    public UserContext userContext;
    public Handler handler;
    /**
     * Seconds before the close view reacts. It is set to 0 when the countdown switch is off, so
     * closing is available at once.
     */
    public int countdown = 3;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Level tasks open the reset action however the fragment ends.
        if ("level".equals(mRewardTask.getType())) {
            DeepLinkHandler.openAction(getContext(), "reset");
        }
        // Detaches the holder from its loader's listeners and marks its ad removed. The null
        // checks cover a disabled feed and a holder whose slot or ad was never set.
        if (feedAdHolder != null) {
            if (feedAdHolder.slot != null) {
                feedAdHolder.slot.listeners.remove(feedAdHolder);
            }
            if (feedAdHolder.adInfo != null) {
                feedAdHolder.adInfo.removed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        actionButton.clearAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The handler must exist before updateCountdown posts to it below.
        handler = new Handler(this);
        ImageView icon = view.findViewById(R.id.gd);
        switch (mRewardTask.getType()) {
            case "sign":
                icon.setImageResource(R.mipmap.c0);
                break;
            case "task":
            case "click":
                icon.setImageResource(R.mipmap.c1);
                break;
            case "pop":
                icon.setImageResource(R.mipmap.bz);
                break;
            case "eliminate":
                icon.setImageResource(R.mipmap.bx);
                break;
            case "level":
                icon.setImageResource(R.mipmap.by);
                break;
        }

        actionButton = view.findViewById(R.id.ac);
        actionButton.setOnClickListener(this);
        if (mRewardTask.isVideo()) {
            actionButton.setText(null);
            actionButton.setBackgroundResource(R.mipmap.bs);
        } else {
            actionButton.setText("无需看视频");
            actionButton.setBackgroundResource(R.mipmap.br);
        }
        userContext = UserContext.getInstance(getContext());
        if (!userContext.isMoneyEnabled()) {
            view.findViewById(R.id.ha).setVisibility(View.INVISIBLE);
        }
        if (userContext.isFeedEnabled()) {
            ViewGroup groupFeed = view.findViewById(R.id.v);
            feedAdHolder = new FeedAd(groupFeed, "countdown");
        }
        // With close enabled the ap view serves as the close control, otherwise ao; the chosen
        // view gets a click listener only when the countdown ends.
        closeIcon = view.findViewById(userContext.isCloseEnabled() ? R.id.ap : R.id.ao);
        if (!userContext.isCountdownEnabled()) {
            this.countdown = 0;
        }
        // Must run after closeIcon and countdown are set, because the first call draws the icon
        // and may post the next tick.
        updateCountdown();
        if (feedAdHolder != null) {
            // Clears views left by an earlier ad and resets the shown flag before a new ad is
            // bound.
            feedAdHolder.container.removeAllViews();
            feedAdHolder.shown = false;
            // Create and start the feed ad loader on first use
            if (feedAdHolder.slot == null) {
                Context context = feedAdHolder.container.getContext();
                AdPrefs adPrefs = AdPrefs.getInstance(context);
                // EcpmAdLoader serves the feed only when flow is enabled and an adx entry exists
                // for feed; otherwise the pool loader is used. recordShow runs only when the slot
                // is created here.
                feedAdHolder.slot = adPrefs.isFlowEnabled() && adPrefs.hasAdx("feed")
                        ? EcpmAdLoader.getInstance(context, "feed", feedAdHolder.placement)
                        : AdPoolLoader.getInstance(context, "feed", feedAdHolder.placement);
                if (!feedAdHolder.slot.listeners.contains(feedAdHolder)) {
                    feedAdHolder.slot.listeners.add(feedAdHolder);
                }
                feedAdHolder.slot.recordShow();
            }
            // Runs for both new and existing slots. It re-adds the holder if an earlier onDestroy
            // removed it, with contains preventing a duplicate, then binds an ad.
            if (feedAdHolder.slot != null) {
                if (!feedAdHolder.slot.listeners.contains(feedAdHolder)) {
                    feedAdHolder.slot.listeners.add(feedAdHolder);
                }
                feedAdHolder.showAd(feedAdHolder.slot.getAdInfo(true));
            }
        }
    }

    // Shows the remaining seconds on the close icon; makes it clickable once the countdown ends
    public final void updateCountdown() {
        // Starting at 3, this draws bn and posts a tick. Later ticks draw bm at 2 and bl at 1, and
        // at 0 draw the final icon and enable clicks, about three seconds in all. Values above 3
        // also draw bn.
        if (countdown >= 3) {
            closeIcon.setImageResource(R.mipmap.bn);
        } else if (countdown == 2) {
            closeIcon.setImageResource(R.mipmap.bm);
        } else if (countdown == 1) {
            closeIcon.setImageResource(R.mipmap.bl);
        } else {
            closeIcon.setImageResource(userContext.isCloseEnabled() ? R.mipmap.t : R.mipmap.bp);
            closeIcon.setOnClickListener(this);
        }
        // Posting stops once countdown reaches 0, so the final branch runs once after the last
        // tick.
        if (countdown > 0) {
            countdown--;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ax;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, but it reaches the base handling only when close is enabled;
        // otherwise back does nothing.
        if (userContext.isCloseEnabled()) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            updateCountdown();
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ap:
            case R.id.ao:
                close();
                // Closing through the close control also opens the show_inter action with
                // reset=true appended.
                DeepLinkHandler.openAction(getContext(), "show_inter&reset=true");
                break;
            case R.id.ac:
                if (mRewardTask.isVideo()) {
                    mAdController.requestAd();
                } else {
                    onReward();
                }
                break;
        }
    }

    @Override
    public void onDataLoaded(int state) {
        super.onDataLoaded(state);
        if (state >= 0) {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle savedInstanceState) {
        return new RewardTask(savedInstanceState);
    }

    @Override
    public void onDeeplink(Uri uri, String base) {
        if ("rewarded".equals(uri.getQueryParameter("action"))) {
            close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ParamsBuilder.pulse(actionButton, 500, 1.1f);
    }
}
