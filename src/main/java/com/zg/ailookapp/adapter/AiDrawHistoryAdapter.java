/*
 * Binds a grid of AI-drawn images, each loaded by Glide from Api.imgUrl plus the item's history
 * URL, and setEdit switches it between two modes. In edit mode each row shows a checkbox, and a
 * tap on the row or the box toggles the item in an identity set and reports the new count to
 * OnItemSelectListener. Otherwise taps and long presses go to OnItemsClickListener. Positions are
 * looked up when the click happens, so they stay correct after remove without rebinding every row.
 */
package com.zg.ailookapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.model.bean.AiImgHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * AI绘图作品网格。编辑模式下点击切换选中（按作品记录，删除后选中随之消失），否则点击交给 OnItemsClickListener。
 */
public class AiDrawHistoryAdapter extends BaseQuickAdapter<AiImgHistoryBean, BaseViewHolder> {
    /**
     * Keyed by object identity, not equals, so two beans with equal content are selected
     * separately and the selection follows the exact object held in getData.
     */
    private final Set<AiImgHistoryBean> selected = Collections.newSetFromMap(new IdentityHashMap<>());
    private boolean isEdit = false;
    private OnItemSelectListener onItemSelectListener;
    private OnItemsClickListener onItemsClickListener;

    public AiDrawHistoryAdapter(List<AiImgHistoryBean> data) {
        super(R.layout.adapter_ai_draw, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AiImgHistoryBean bean) {
        ImageView iv = holder.getView(R.id.iv_item);
        Glide.with(getContext()).load(Api.imgUrl + bean.getHistoryUrl()).into(iv);
        CheckBox cb = holder.getView(R.id.cb_item);
        View item = holder.getView(R.id.fl_item);
        // Used only for the accessibility label, so position 0 becomes 第1张图片.
        int position = getItemPosition(bean);
        holder.setGone(R.id.cb_item, !isEdit);
        cb.setChecked(selected.contains(bean));
        if (isEdit) {
            // Listeners are reset on every bind because rows are recycled between items and modes,
            // and a leftover listener would act on another bean.
            View.OnClickListener toggle = v -> {
                // remove returns false when the bean was not selected, so one tap adds it and the
                // next tap removes it.
                if (!selected.remove(bean)) {
                    selected.add(bean);
                }
                cb.setChecked(selected.contains(bean));
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(item, getItemPosition(bean), selected.size());
                }
            };
            cb.setOnClickListener(toggle);
            item.setOnClickListener(toggle);
            // Long press is cleared in edit mode so it does not reach OnItemsClickListener.
            item.setOnLongClickListener(null);
        } else {
            cb.setOnClickListener(null);
            item.setOnClickListener(v -> {
                if (onItemsClickListener != null) {
                    onItemsClickListener.onItemClick(v, getItemPosition(bean));
                }
            });
            item.setOnLongClickListener(v -> {
                if (onItemsClickListener != null) {
                    onItemsClickListener.onItemLongClick(v, getItemPosition(bean));
                }
                // Returning true consumes the long press so a plain click does not follow it.
                return true;
            });
        }
        item.setContentDescription("第" + (position + 1) + "张图片");
    }

    /** The selected works in list order. */
    public List<AiImgHistoryBean> getSelectedItem() {
        List<AiImgHistoryBean> list = new ArrayList<>();
        // Walking getData rather than the set gives list order, which an identity set does not
        // keep.
        for (AiImgHistoryBean bean : getData()) {
            if (selected.contains(bean)) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Leaving edit mode drops the selection. */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (!edit) {
            selected.clear();
        }
        // Rebinds every row so checkboxes appear or vanish and listeners switch mode.
        notifyDataSetChanged();
    }

    /** Removes the work at the position; a position outside the list is ignored. */
    public void remove(int position) {
        if (position >= 0 && position < getData().size()) {
            // The bean leaves the selection before its row goes, so getSelectedItem never returns
            // a removed work.
            selected.remove(getData().get(position));
            removeAt(position);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnItemsClickListener(OnItemsClickListener listener) {
        this.onItemsClickListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(View v, int position, int selectedCount);
    }

    public interface OnItemsClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
