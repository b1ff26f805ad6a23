/*
 * Reaches into the TabLayout's first child, taken as the strip that holds the tab views, and gives
 * every tab present at call time an equal width with the given margins. Tabs added later keep
 * their old layout.
 */
package com.welverex.sns.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows a TabLayout's indicator by giving each tab view left and right margins (in dp).
 */
public class TabLayoutUtils {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = DensityUtils.getInstance().dp2px(tabs.getContext(), leftDip);
        int right = DensityUtils.getInstance().dp2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // New params replace the old ones. Width 0 with weight 1 shares the strip equally, and
            // the margins, converted from dp, narrow each tab and with it the indicator.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
