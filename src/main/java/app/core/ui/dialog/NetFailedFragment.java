/*
 * Tab page that only passes its network-error title to TabPage.
 */
package app.core.ui.dialog;

import app.ui.countdown.TabPage;

/**
 * 网络异常
 */
public class NetFailedFragment extends TabPage {

    public NetFailedFragment() {
        super("网络异常");
    }
}
