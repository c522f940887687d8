/*
 * Tab page that only passes its game-list title to TabPage.
 */
package app.core.ui.games;

import app.ui.countdown.TabPage;

/**
 * 游戏列表
 */
public class GameListFragment extends TabPage {

    public GameListFragment() {
        super("游戏列表");
    }
}
