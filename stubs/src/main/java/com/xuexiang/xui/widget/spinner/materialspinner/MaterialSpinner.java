// Stand-in for XUI (com.xuexiang.xui) written for this project: a text that shows the chosen item and opens a
// drop-down list of the items when tapped.
package com.xuexiang.xui.widget.spinner.materialspinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private final List<Object> mItems = new ArrayList<>();
    private int mSelectedIndex;
    @SuppressWarnings("rawtypes")
    private OnItemSelectedListener mListener;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        // This stub only sets padding: no drop-down arrow is drawn and no layout attributes are
        // read, unlike the library's spinner.
        setPadding(pad, pad, pad, pad);
        setOnClickListener(v -> showList());
    }

    /** Replaces the items and shows the first one. */
    @SafeVarargs
    public final <T> void setItems(T... items) {
        mItems.clear();
        mItems.addAll(Arrays.asList(items));
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        mSelectedIndex = position;
        // An index at or past the item count shows empty text in this stub; the library's spinner
        // throws IllegalArgumentException instead.
        setText(position < mItems.size() ? String.valueOf(mItems.get(position)) : "");
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemSelectedListener(@SuppressWarnings("rawtypes") OnItemSelectedListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void showList() {
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        PopupWindow popup = new PopupWindow(list, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (mListener != null) {
                mListener.onItemSelected(this, position, id, mItems.get(position));
            }
        });
        popup.showAsDropDown(this);
    }
}
