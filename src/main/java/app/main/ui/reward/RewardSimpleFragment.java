/*
 * Offers a reward for a RewardTask. The icon follows the task type. The action button either
 * requests a rewarded video through the base class's ad controller or, for tasks without video,
 * grants the reward at once. The view turns invisible once ad data loads with a non-negative
 * state. The fragment closes itself when a deep link with action=rewarded arrives, which is the
 * action RewardResultDialog sends from its onDestroy.
 */
package app.main.ui.reward;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.deeplink.DeepLinkHandler;
import com.dorvalio.sdk.reward.RewardBaseFragment;
import app.helper.ParamsBuilder;

import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public class RewardSimpleFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {
    public TextView actionButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Level tasks, which the home panel starts from its cr button, end by opening the reset
        // action whichever way the fragment closes.
        if ("level".equals(mRewardTask.getType())) {
            DeepLinkHandler.openAction(getContext(), "reset");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pulse that onResume starts, so it runs only while the fragment is visible.
        actionButton.clearAnimation();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.aw;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView icon = view.findViewById(R.id.gd);
        // Types not listed fall through and keep the layout's default icon.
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
        view.findViewById(R.id.ao).setOnClickListener(this);
        // Video tasks get the image-only button; other tasks get the no-video label and its
        // background.
        if (mRewardTask.isVideo()) {
            actionButton.setText(null);
            actionButton.setBackgroundResource(R.mipmap.bs);
        } else {
            actionButton.setText("无需看视频");
            actionButton.setBackgroundResource(R.mipmap.br);
        }
        if (!UserContext.getInstance(getContext()).isMoneyEnabled()) {
            view.findViewById(R.id.ha).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ao:
                close();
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
        // Negative states leave the offer visible.
        if (state >= 0) {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the task from the bundle when the base class restores state.
     */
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
