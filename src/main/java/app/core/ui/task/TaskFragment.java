/*
 * Tab page that only passes its task title to TabPage.
 */
package app.core.ui.task;

import app.ui.countdown.TabPage;

/**
 * 任务
 */
public class TaskFragment extends TabPage {

    public TaskFragment() {
        super("任务");
    }
}
