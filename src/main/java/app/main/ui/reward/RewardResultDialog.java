/*
 * Shows the outcome of a finished RewardTask. The title is the task's description or, if that is
 * empty, its points formatted as a multiplier, and the button can carry the task's own label. Both
 * the button and back close the dialog. If the task asks for an interstitial and the user context
 * allows it, one is shown while the dialog is up. On destroy the dialog sends the rewarded link,
 * then either the task's own deep link or, when the task has none and points are below 0.7, a
 * warning, and finally frees the interstitial.
 */
package app.main.ui.reward;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ads.install.InterstitialAd;
import app.base.BaseFragment;
import app.common.NumberFormatter;
import app.deeplink.DeepLinkHandler;
import app.util.AdbChecker;
import app.helper.ParamsBuilder;

import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public class RewardResultDialog extends BaseFragment implements View.OnClickListener {
    public TextView actionButton;
    public RewardTask rewardTask;
    public InterstitialAd interstitialAd;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        DeepLinkHandler.handleDeeplink(context, "gyddxxx://action?target=top&action=rewarded");
        // The task's own deep link wins; the low-points warning runs only when that link is empty.
        if (!TextUtils.isEmpty(rewardTask.getDeeplink())) {
            DeepLinkHandler.handleDeeplink(context, rewardTask.getDeeplink());
        } else if (UserContext.getInstance(context).getPoints() < 0.7f) {
            AdbChecker.showWarning(getActivity());
        }
        if (interstitialAd != null) {
            interstitialAd.release();
            // Releasing the ad and dropping it from its slot's listeners keeps the slot's list
            // from holding the ad after the dialog is gone.
            interstitialAd.slot.listeners.remove(interstitialAd);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.av;
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        // A caller may set rewardTask before the view is created; otherwise it is rebuilt from the
        // state onSaveInstanceState wrote.
        if (rewardTask == null) {
            rewardTask = new RewardTask(savedInstanceState);
        }
        ParamsBuilder.hide(view.findViewById(R.id.cw));
        ParamsBuilder.setTextById(view, com.kwad.sdk.R.id.title,
                !TextUtils.isEmpty(rewardTask.getDesc()) ?
                        rewardTask.getDesc() : NumberFormatter.formatMultiplier(rewardTask.getPoints())
        );
        actionButton = view.findViewById(R.id.ac);
        String button = rewardTask.getButton();
        if (!TextUtils.isEmpty(button)) {
            actionButton.setText(button);
        }
        actionButton.setOnClickListener(this);
        if (rewardTask.hasInterstitialAd() && UserContext.getInstance(context).isInterEnabled()) {
            interstitialAd = new InterstitialAd(context, "result");
            // Fetch an ad from the slot only when none is held yet
            if (interstitialAd.shown == null) {
                interstitialAd.showAd(interstitialAd.slot.getAdInfo(true));
            }
        }
    }


    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        rewardTask.save(outState);
    }
}
