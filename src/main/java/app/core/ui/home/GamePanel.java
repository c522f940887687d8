package app.core.ui.home;

import android.os.Bundle;
import android.view.View;

import app.base.BaseFragment;
import app.deeplink.DeepLinkHandler;
import app.game.GameManager;
import app.game.panel.HomeScorePanel;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

/**
 * The home: its layout holds the score panel's views and the pop views, which the panel drives.
 */
public class GamePanel extends BaseFragment {
    public HomeScorePanel scorePanel;

    @Override
    public int getLayoutResId() {
        return R.layout.game_panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scorePanel = new HomeScorePanel(view);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a new view makes a new panel: the old one leaves the app-wide stores
        if (scorePanel != null) scorePanel.release();
    }

    /**
     * Shows the current level, progress, money and reward counter again.
     */
    public void refresh() {
        if (scorePanel == null) return;
        GameManager gameManager = scorePanel.gameManager;
        UserContext userContext = scorePanel.userContext;
        scorePanel.showScore(gameManager.getLevel());
        scorePanel.showProgress(gameManager.getScore());
        scorePanel.onPointsChanged(userContext.getPoints());
        scorePanel.showBalance(userContext.getRewardCounter());
    }

    public void showGuide() {
        DeepLinkHandler.openAction(getContext(), "help");
    }

    /**
     * Shows the first count pop views and hides the rest; a tap on one starts a "pop" task.
     */
    public void showPop(int count) {
        if (scorePanel == null) return;
        for (int i = 0; i < scorePanel.rewardViews.length; i++) {
            scorePanel.rewardViews[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The home never consumes back; the activity decides.
        return false;
    }
}
