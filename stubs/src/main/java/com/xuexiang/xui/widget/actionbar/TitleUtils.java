// Stand-in for XUI (com.xuexiang.xui) written for this project: puts a TitleBar at the top of a page.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {

    private TitleUtils() {
    }

    /**
     * Creates a TitleBar showing title, whose left item calls listener, and adds it as the first
     * child of viewGroup.
     */
    public static TitleBar addTitleBarDynamic(ViewGroup viewGroup, String title, View.OnClickListener listener) {
        TitleBar titleBar = new TitleBar(viewGroup.getContext());
        titleBar.setTitle(title).setLeftClickListener(listener);
        ViewGroup parent = viewGroup;
        // a scrolling page (ScrollView, NestedScrollView) holds one child: the bar goes on top of it
        if (isScrollContainer(viewGroup) && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof ViewGroup) {
            parent = (ViewGroup) viewGroup.getChildAt(0);
        }
        parent.addView(titleBar, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }

    private static boolean isScrollContainer(ViewGroup v) {
        return v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView;
    }
}
