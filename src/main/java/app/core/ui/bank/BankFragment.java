/*
 * Tab page that only passes its bank title to TabPage.
 */
package app.core.ui.bank;

import app.ui.countdown.TabPage;

/**
 * 银行
 */
public class BankFragment extends TabPage {

    public BankFragment() {
        super("银行");
    }
}
