/*
 * Two-tab page frame on a fixed layout: it binds the tab labels and the content and footer
 * containers, then routes taps on the labels to selectTab, which notifies subclasses through
 * onTabSelected. With a single title the second tab is disabled, and no tab listeners or initial
 * selection are set up.
 */
package app.ui.countdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.ddxxx.R;

public abstract class TabPage extends CountdownPage {
    public final String[] tabTitles;
    /**
     * Sized for two tabs; tabTitles needs at least one entry, or onViewCreated fails on index 0.
     */
    public TextView[] tabViews = new TextView[2];

    public TabPage(String... titles) {
        tabTitles = titles;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.am;
    }

    public void onTabSelected(int index) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = view.findViewById(R.id.av);
        footerContainer = view.findViewById(R.id.g_);
        tabViews[0] = view.findViewById(com.kwad.sdk.R.id.title);
        tabViews[1] = view.findViewById(R.id.gc);
        tabViews[0].setText(tabTitles[0]);
        if (tabTitles.length == 1) {
            // 禁用第二个选项卡
            tabViews[1].setEnabled(false);
        } else {
            tabViews[1].setText(tabTitles[1]);
            // 处理导航按钮事件
            tabViews[0].setOnClickListener(this);
            tabViews[1].setOnClickListener(this);
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.kwad.sdk.R.id.title:
                selectTab(0);
                break;
            case R.id.gc:
                selectTab(1);
                break;
        }
    }

    public void selectTab(int index) {
        TextView textView = tabViews[index];
        if (!textView.isSelected()) {
            ViewGroup parent = (ViewGroup) textView.getParent();
            // Removing and re-adding the label puts it last among its siblings, so it is drawn on
            // top of the other tab.
            parent.removeView(textView);
            parent.addView(textView);
            textView.setSelected(true);
            tabViews[1 - index].setSelected(false);
            onTabSelected(index);
        }
    }

    public ViewGroup mContainer;
    public ViewGroup footerContainer;
}
