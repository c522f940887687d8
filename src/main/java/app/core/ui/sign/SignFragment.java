/*
 * Tab page that only passes its sign-in title to TabPage.
 */
package app.core.ui.sign;

import app.ui.countdown.TabPage;

/**
 * 签到
 */
public class SignFragment extends TabPage {

    public SignFragment() {
        super("签到");
    }
}
