/*
 * Tab page that only passes its lottery title to TabPage.
 */
package app.core.ui.lottery;

import app.ui.countdown.TabPage;

/**
 * 抽奖
 */
public class LotteryFragment extends TabPage {

    public LotteryFragment() {
        super("抽奖");
    }
}
