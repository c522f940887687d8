/*
 * Tab page; its only setting is the title passed to TabPage.
 */
package app.core.freeze.ui;

import app.ui.countdown.TabPage;

/**
 * 解冻
 */
public class UnfreezeFragment extends TabPage {

    public UnfreezeFragment() {
        super("解冻");
    }
}
