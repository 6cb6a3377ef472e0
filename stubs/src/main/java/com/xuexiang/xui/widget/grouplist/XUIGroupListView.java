// Stand-in for XUI (com.xuexiang.xui) written for this project: a vertical list of clickable rows,
// added a section at a time.
package com.xuexiang.xui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUIGroupListView extends LinearLayout {

    public XUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A plain padded TextView here; XUI returns its common list item view.
     */
    public TextView createItemView(CharSequence title) {
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setPadding(32, 32, 32, 32);
        return item;
    }

    public static Section newSection(Context context) {
        return new Section();
    }

    public static class Section {
        private final Map<View, OnClickListener> items = new LinkedHashMap<>();

        public Section addItemView(View itemView, OnClickListener listener) {
            items.put(itemView, listener);
            return this;
        }

        /**
         * Adds only the rows; XUI also adds section titles and separators.
         */
        public void addTo(XUIGroupListView groupListView) {
            for (Map.Entry<View, OnClickListener> item : items.entrySet()) {
                item.getKey().setOnClickListener(item.getValue());
                groupListView.addView(item.getKey());
            }
        }
    }
}
