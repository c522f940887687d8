/*
 * Drives the home screen's score header. The constructor binds the views, sends every clickable
 * entry to one click handler, registers the panel with the shared UserContext and GameManager
 * instances and paints the first state. The listener callbacks then repaint parts of the header as
 * points, score, combos and the reward counter change. Taps become either a named action passed to
 * DeepLinkHandler or a video RewardTask started through ParamsBuilder. The panel stays registered
 * with those shared instances until release is called.
 */
package app.game.panel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.NumberFormatter;
import app.deeplink.DeepLinkHandler;
import app.game.GameManager;
import app.reward.ui.RewardCounter;
import app.main.ui.board.Cell;
import app.helper.ParamsBuilder;

import java.util.List;

import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

public class HomeScorePanel implements View.OnClickListener,
        UserContext.PointsListener,
        GameManager.ClearListener,
        GameManager.LevelListener,
        GameManager.GameStateListener,
        UserContext.RewardCounterListener {
    public TextView progressText, scoreText, comboText, moneyText;
    public ProgressBar progressBar;
    public TextView walletText, bonusText, totalText;
    public View[] rewardViews;
    public View gamesEntry, inviteEntry, unfreezeEntry, bankEntry;
    public UserContext userContext;
    public GameManager gameManager;
    /**
     * Last bank value shown in bonusText. It starts at 0, so a first counter whose bank is 0
     * leaves the bonus text untouched, and any other value is shown and shaken.
     */
    public float lastAmount;

    public HomeScorePanel(View view) {
        Context context = view.getContext();
        userContext = UserContext.getInstance(context);
        gameManager = GameManager.getInstance(context);

        moneyText = view.findViewById(R.id.dp);


        scoreText = view.findViewById(R.id.cn);
        comboText = view.findViewById(R.id.fp);
        progressText = view.findViewById(R.id.ec);

        totalText = view.findViewById(R.id.g0);
        walletText = view.findViewById(R.id.cs);
        bonusText = view.findViewById(R.id.a6);

        progressBar = view.findViewById(com.kwad.sdk.R.id.progress);
        gamesEntry = view.findViewById(R.id.bv);
        inviteEntry = view.findViewById(R.id.cf);
        unfreezeEntry = view.findViewById(R.id.gp);
        bankEntry = view.findViewById(R.id.a5);

        view.findViewById(R.id.ew).setOnClickListener(this);
        view.findViewById(R.id.h_).setOnClickListener(this);
        view.findViewById(R.id.cr).setOnClickListener(this);
        gamesEntry.setOnClickListener(this);
        inviteEntry.setOnClickListener(this);
        unfreezeEntry.setOnClickListener(this);
        view.findViewById(R.id.a5).setOnClickListener(this);

        // With money disabled the h9 view is only made invisible, so it still takes up its layout
        // space.
        if (!userContext.isMoneyEnabled()) {
            view.findViewById(R.id.h9).setVisibility(View.INVISIBLE);
        }

        rewardViews = new View[3];
        rewardViews[0] = view.findViewById(R.id.dq);
        rewardViews[1] = view.findViewById(R.id.dr);
        rewardViews[2] = view.findViewById(R.id.ds);
        rewardViews[0].setOnClickListener(this);
        rewardViews[1].setOnClickListener(this);
        rewardViews[2].setOnClickListener(this);
        // These five registrations tie the panel to shared instances, and release must undo each
        // of them when the view goes away.
        userContext.addPointsListener(this);
        userContext.addRewardCounterListener(this);
        gameManager.addLevelListener(this);
        gameManager.addScoreListener(this);
        gameManager.addClearListener(this);

        int level = gameManager.getLevel();
        scoreText.setText("" + level);
        totalText.setText("" + gameManager.getLevelScore());
        comboText.setText("分数越高，过关红包越大！");
        // The games entry needs level 8 or more and the games switch, so level 7 keeps it gone,
        // and the money checks below can hide it again. This whole visibility block is repeated in
        // showScore, so both copies must change together.
        gamesEntry.setVisibility(gameManager.getLevel() >= 8 && userContext.isGamesEnabled() ? View.VISIBLE : View.GONE);
        // Three exclusive cases: without money all three entries are hidden; money without
        // unfreeze shows invite only when invite is enabled; money with unfreeze shows unfreeze
        // and always hides invite.
        if (!userContext.isMoneyEnabled()) {
            gamesEntry.setVisibility(View.GONE);
            inviteEntry.setVisibility(View.GONE);
            unfreezeEntry.setVisibility(View.GONE);
        } else if (!userContext.isUnfreezeEnabled()) {
            unfreezeEntry.setVisibility(View.GONE);
            inviteEntry.setVisibility(userContext.isInviteEnabled() ? View.VISIBLE : View.GONE);
        } else {
            unfreezeEntry.setVisibility(View.VISIBLE);
            inviteEntry.setVisibility(View.GONE);
        }
        bankEntry.setVisibility(userContext.isBankHidden() ? View.GONE : View.VISIBLE);
        // Fills the progress bar from the current score, which needs a non-zero level score (see
        // showProgress).
        showProgress(gameManager.getScore());
    }


    /**
     * Shows the award for a cleared group as 10 times the square of one less than the group size,
     * so 4 cells give 3*10*3 = 90 and the text reads 4连消90分. Both scale axes then shrink together
     * from 1.2 to 1 over 300 ms as a short pop.
     */
    @Override
    public void showCombo(List<Cell> cellList) {
        int count = cellList.size();
        int factor = count - 1;
        int score = factor * 10 * factor;
        comboText.setText("" + count + "连消" + score + "分");
        TextView textView = comboText;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(textView, "scaleX", new float[]{1.2f, 1});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(textView, "scaleY", new float[]{1.2f, 1});
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY);
        set.setDuration(300);
        set.start();
    }

    /**
     * Maps the tapped view to a named action that DeepLinkHandler opens, or starts a video
     * RewardTask directly. Every tap is ignored while the game manager reports a pending reset.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        String action = null;
        if (gameManager.isResetPending()) {
            return;
        }
        switch (v.getId()) {
            case R.id.h_:
            case R.id.h9:
                // Withdraw is offered only when money is enabled; otherwise the tap does nothing.
                if (userContext.isMoneyEnabled()) {
                    action = "withdraw";
                }
                break;
            case R.id.ew:
                action = "settings";
                break;
            case R.id.cr:
                boolean show = false;
                // The level reward video starts only when the reward counter level is above zero.
                if (userContext.getRewardCounter().getLevel() > 0) {
                    if (UserContext.getInstance(context).getRewardCounter().getLevel() >= 0) {
                        show = true;
                    }
                }
                if (show) {
                    RewardTask task = new RewardTask();
                    task.setType("level");
                    task.setVideo(true);
                    ParamsBuilder.startTask(context, task);
                }
                break;
            case R.id.bv:
                action = "games_page";
                break;
            case R.id.cf:
                action = "invite";
                break;
            case R.id.gp:
                action = "unfreeze";
                break;
            case R.id.a5:
                action = "bank";
                break;
            case R.id.dq:
            case R.id.dr:
            case R.id.ds:
                // Each reward bubble clears its animation and hides itself before the pop video
                // task starts, so one bubble yields one task.
                v.clearAnimation();
                v.setVisibility(View.GONE);
                RewardTask task = new RewardTask();
                task.setType("pop");
                task.setVideo(true);
                ParamsBuilder.startTask(context, task);
                break;
        }
        // Cases that start a task leave action null, so no deep link is opened for them.
        if (action != null) {
            DeepLinkHandler.openAction(context, action);
        }
    }

    /**
     * Repaints the score, the level target and the hint text, then re-applies the constructor's
     * entry visibility rules so the entries follow changes in level and switches.
     */
    @Override
    public void showScore(int score) {
        scoreText.setText("" + score);
        totalText.setText("" + gameManager.getLevelScore());
        comboText.setText("分数越高，过关红包越大！");

        int level = gameManager.getLevel();
        gamesEntry.setVisibility((level >= 8 && userContext.isGamesEnabled()) ? View.VISIBLE : View.GONE);
        if (!userContext.isMoneyEnabled()) {
            gamesEntry.setVisibility(View.GONE);
            inviteEntry.setVisibility(View.GONE);
            unfreezeEntry.setVisibility(View.GONE);
        } else if (!userContext.isUnfreezeEnabled()) {
            unfreezeEntry.setVisibility(View.GONE);
            inviteEntry.setVisibility(userContext.isInviteEnabled() ? View.VISIBLE : View.GONE);
        } else {
            unfreezeEntry.setVisibility(View.VISIBLE);
            inviteEntry.setVisibility(View.GONE);
        }
        bankEntry.setVisibility(userContext.isBankHidden() ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes the panel off the stores it registered with in the constructor, once its views are gone.
     */
    public void release() {
        userContext.removePointsListener(this);
        // Points listeners are removed through removePointsListener, while the other four
        // registrations are removed straight from their owners' listener collections.
        userContext.counterListeners.remove(this);
        gameManager.levelListeners.remove(this);
        gameManager.scoreListeners.remove(this);
        gameManager.clearListeners.remove(this);
    }

    /**
     * Formats the points balance with the shared NumberFormatter format.
     */
    @Override
    public void onPointsChanged(float amount) {
        moneyText.setText(NumberFormatter.format.format(amount));
    }

    /**
     * The wallet text always shows the counter level. The bonus text is rewritten, shown and
     * shaken only when the bank differs exactly from the last value, so repeated calls with the
     * same bank don't restart the shake.
     */
    @Override
    public void showBalance(RewardCounter counter) {
        walletText.setText("" + counter.getLevel());
        if (counter.getBank() != lastAmount) {
            lastAmount = counter.getBank();
            bonusText.setText(NumberFormatter.toScaledString(lastAmount));
            bonusText.setVisibility(View.VISIBLE);
            ParamsBuilder.shake(bonusText, 2000, 5000);
        }
    }

    public void showProgress(int score) {
        progressText.setText(score + "");
        // Integer percentage of the level target: score 45 of 200 gives 4500 / 200 = 22. A level
        // score of 0 would throw ArithmeticException, and results past 100 are clamped by the bar
        // to its max.
        int progress = score * 100 / gameManager.getLevelScore();
        progressBar.setProgress(progress);
    }
}
