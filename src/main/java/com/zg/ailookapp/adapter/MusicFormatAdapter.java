/*
 * Shows a list of strings whose rows can be selected one at a time or, after setMultSelect(true),
 * several at once. Selection is stored by position in a SparseBooleanArray. lastSelectPos names
 * the single-mode choice, so the previous row can be cleared and rebound. convert marks selected
 * rows, prefixes their spoken description with "已选中" and moves accessibility focus to them.
 * getSelectedItem maps the checked positions back to strings.
 */
package com.zg.ailookapp.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.ArrayList;
import java.util.List;

public class MusicFormatAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * getSelectedItem indexes this list with the stored positions, so those positions only match
     * while its order is unchanged.
     */
    private List<String> mList;


    private OnItemsClickListener onItemsClickListener;
    private OnItemSelectListener onItemSelectListener;

    public MusicFormatAdapter(List<String> data) {
        super(R.layout.adapter_item_bg, data);
        this.mList = data;
    }

    /**
     * -1 means nothing has been chosen yet, and convert then draws row 0 as selected.
     */
    private int lastSelectPos = -1;
    //多选模式
    private boolean isMultSelect = false;
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();


    /**
     * Example in single mode: with lastSelectPos 2, setItemChecked(5, true) stores 5 as true,
     * stores 2 as false, rebinds row 2 and makes 5 the last selection. In multi mode only the one
     * entry is written.
     */
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
        if (!isMultSelect) {
            if (isChecked && lastSelectPos != position) {
                mSelectedPositions.put(lastSelectPos, false);
                notifyItemChanged(lastSelectPos);

            }
            lastSelectPos = position;
        }
    }

    public void setMultSelect(boolean multSelect) {
        isMultSelect = multSelect;
    }

    /**
     * lastSelectPos is set first, so setItemChecked sees no change of selection and clears
     * nothing. No row is rebound here.
     */
    public void setDefaultVal(int position) {
        lastSelectPos = position;
        setItemChecked(position, true);
    }

    /**
     * Works in either mode. The old row is unchecked and rebound, then lastSelectPos is updated
     * before pos is checked, so the inner single-mode clearing step is skipped.
     */
    public void setSelectPos(int pos) {
        setItemChecked(lastSelectPos, false);
        notifyItemChanged(lastSelectPos);
        lastSelectPos = pos;
        setItemChecked(pos, true);
        notifyItemChanged(pos);
    }

    private boolean isItemChecked(int position) {
        // SparseBooleanArray returns false for any position never stored.
        return mSelectedPositions.get(position);
    }

    //得到选中的item文本
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                selectedItems.add(mList.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * After this, convert draws row 0 as selected through the lastSelectPos == -1 rule, yet
     * getSelectedItem returns an empty list until a row is checked.
     */
    public void reset() {
        lastSelectPos = -1;
        mSelectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String member) {
        TextView item_tv = holder.getView(R.id.tv_item);
        item_tv.setText(member);
        int position = getItemPosition(member);
        if (lastSelectPos == -1 && position == 0) {
            item_tv.setSelected(true);
        } else {
            item_tv.setSelected(isItemChecked(position));
        }
        if (item_tv.isSelected()) {
            item_tv.setContentDescription("已选中 " + member);
            // The cast requires the text view's parent to be a LinearLayout.
            handleAccess((LinearLayout) item_tv.getParent(), member);
        } else {
            item_tv.setContentDescription(member);
        }

    }


    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setOnItemsClickListener(OnItemsClickListener listener) {
        this.onItemsClickListener = listener;
    }

    public interface OnItemsClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position, int status);
    }

    private void handleAccess(View rv_item, String serviceItemBean) {
        // Posted to the main looper so it runs after the current bind. It requests accessibility
        // focus on the row and installs a delegate that announces "已选中" plus the item whenever a
        // window-state-changed event is populated. It then sends such an event itself to trigger
        // the announcement. The delegate stays on the row view until it is replaced.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                rv_item.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
                rv_item.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                        super.onPopulateAccessibilityEvent(host, event);
                        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                            Log.e("zxd", "onPopulateAccessibilityEvent: TYPE_WINDOW_STATE_CHANGED");
                            rv_item.announceForAccessibility("已选中 " + serviceItemBean);
                        }
                    }
                });
                rv_item.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            }
        });
    }
}
