/*
 * Shows WordDetectBean images as rows in two modes. In edit mode each row shows a checkbox, and
 * tapping it toggles selection. Otherwise taps go to OnItemsClickListener. Selection is stored by
 * adapter position in mSelectedPositions, either multi-select or single-select, and
 * getSelectedItem maps the checked positions back to beans in mList. setEdit(false) and reset both
 * clear the selection.
 */
package com.zg.ailookapp.adapter;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.WordDetectBean;

import java.util.ArrayList;
import java.util.List;

public class WordHistoryAdapter extends BaseQuickAdapter<WordDetectBean, BaseViewHolder> {


    /**
     * The last position checked in single-select mode; -1 when there is none.
     */
    private int lastSelectPos = -1;
    private boolean isMultSelect = true;
    /**
     * Keyed by adapter position, so if the data changes, a selection stays with the position and
     * not with the bean.
     */
    SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean isEdit = false;
    /**
     * The same list that was passed to the adapter; getSelectedItem reads from it.
     */
    private List<WordDetectBean> mList;
    private OnItemSelectListener onItemSelectListener;
    private OnItemsClickListener onItemsClickListener;

    public WordHistoryAdapter(List<WordDetectBean> data) {
        super(R.layout.adapter_image_item, data);
        this.mList = data;
    }

    public WordHistoryAdapter(List<WordDetectBean> data, boolean isSelected) {
        super(R.layout.adapter_image_item, data);
        this.isEdit = isSelected;
        this.mList = data;
    }

    /**
     * In single-select mode, checking a new position unchecks and rebinds the old one. Example:
     * with lastSelectPos 2, checking 5 stores false for 2, rebinds row 2 and sets lastSelectPos to
     * 5. Unchecking a position also moves lastSelectPos to it.
     */
    private void setItemChecked(int pos, boolean isChecked) {
        mSelectedPositions.put(pos, isChecked);
        if (!isMultSelect) {
            if (isChecked) {
                if (lastSelectPos != pos) {
                    mSelectedPositions.put(lastSelectPos, false);
                    notifyItemChanged(lastSelectPos);
                }
            }
            lastSelectPos = pos;
        }
    }

    public void setMultSelect(boolean isMultSelect) {
        this.isMultSelect = isMultSelect;
    }

    /**
     * Setting lastSelectPos first makes setItemChecked skip its unchecking step, so no other row
     * is changed or rebound.
     */
    public void setDefaultVal(int pos) {
        this.lastSelectPos = pos;
        setItemChecked(pos, true);
    }

    /**
     * SparseBooleanArray returns false for positions that were never stored.
     */
    private boolean isItemChecked(int pos) {
        return mSelectedPositions.get(pos);
    }

    /**
     * Scans every index of mList, so the result comes back in position order.
     */
    public ArrayList<WordDetectBean> getSelectedItem() {
        ArrayList<WordDetectBean> list = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    public void reset() {
        lastSelectPos = -1;
        mSelectedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WordDetectBean wordDetectBean) {
        ImageView iv = (ImageView) baseViewHolder.getView(R.id.iv_item);
        Glide.with(getContext()).load(wordDetectBean.getPath()).into(iv);
        AppCompatCheckBox cb = (AppCompatCheckBox) baseViewHolder.getView(R.id.cb_item);
        ConstraintLayout fl=(ConstraintLayout) baseViewHolder.getView(R.id.fl_item);
        // The position is read at bind time and captured by the click listeners below, so they act
        // on it until the row is rebound.
        int position = getItemPosition(wordDetectBean);

        if (isEdit) {
            // setGone with false keeps the checkbox visible.
            baseViewHolder.setGone(R.id.cb_item, false);
            cb.setChecked(isItemChecked(position));
            // The checkbox toggles its own checked state when clicked, so this row is not rebound
            // here, unlike the row click below.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isItemChecked(position))
                        setItemChecked(position, false);
                    else
                        setItemChecked(position, true);
                    Log.e("zxd", "已选择" + getSelectedItem().size() + "项");
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(fl,position, getSelectedItem().size());
                    }
                }
            });
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isItemChecked(position))
                        setItemChecked(position, false);
                    else
                        setItemChecked(position, true);
                    // Rebinding brings the checkbox in line with the new state.
                    notifyItemChanged(position);
                    Log.e("zxd", "已选择" + getSelectedItem().size() + "项");
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(fl,position, getSelectedItem().size());
                    }
                }
            });
        } else {
            baseViewHolder.setGone(R.id.cb_item, true);
            // Removes the edit-mode listener that a recycled row may still carry.
            cb.setOnClickListener(null);
            fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemsClickListener!=null)
                        onItemsClickListener.onItemClick(v,position);
                }
            });
        }
        // Numbered from 1 for accessibility, so position 0 is read as image 1.
        fl.setContentDescription("第"+(position+1)+"张图片");

    }

    /**
     * Leaving edit mode drops every selection. All rows are rebound to show or hide their
     * checkboxes.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (!edit) {
            lastSelectPos = -1;
            mSelectedPositions.clear();
        }
        notifyDataSetChanged();
    }
    public interface OnItemSelectListener {
        void onItemSelect(View v,int pos, int selectedCount);
    }
    public interface OnItemsClickListener {
        void onItemClick(View v,int pos);
        void onItemLongClick(View v,int pos);
    }
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }
}
