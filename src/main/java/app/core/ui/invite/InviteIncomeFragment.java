/*
 * Tab page that only passes its invite-income title to TabPage.
 */
package app.core.ui.invite;

import app.ui.countdown.TabPage;

/**
 * 邀请收益
 */
public class InviteIncomeFragment extends TabPage {

    public InviteIncomeFragment() {
        super("邀请收益");
    }
}
