/*
 * Tab page that only passes its invite title to TabPage.
 */
package app.core.ui.invite;

import app.ui.countdown.TabPage;

/**
 * 邀请好友
 */
public class InviteFragment extends TabPage {

    public InviteFragment() {
        super("邀请好友");
    }
}
