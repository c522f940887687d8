/*
 * Tab page that only passes its share title to TabPage.
 */
package app.core.ui.invite;

import app.ui.countdown.TabPage;

/**
 * 分享
 */
public class ShareFragment extends TabPage {

    public ShareFragment() {
        super("分享");
    }
}
