/*
 * Tab page that only passes its help title to TabPage.
 */
package app.core.freeze.ui;

import app.ui.countdown.TabPage;

/**
 * 解冻说明
 */
public class UnfreezeHelpFragment extends TabPage {

    public UnfreezeHelpFragment() {
        super("解冻说明");
    }
}
