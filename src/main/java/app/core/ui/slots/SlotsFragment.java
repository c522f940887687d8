/*
 * Tab page that only passes its slot-machine title to TabPage.
 */
package app.core.ui.slots;

import app.ui.countdown.TabPage;

/**
 * 老虎机
 */
public class SlotsFragment extends TabPage {

    public SlotsFragment() {
        super("老虎机");
    }
}
