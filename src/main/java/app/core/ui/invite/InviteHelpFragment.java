/*
 * Tab page that only passes its invite-help title to TabPage.
 */
package app.core.ui.invite;

import app.ui.countdown.TabPage;

/**
 * 邀请说明
 */
public class InviteHelpFragment extends TabPage {

    public InviteHelpFragment() {
        super("邀请说明");
    }
}
