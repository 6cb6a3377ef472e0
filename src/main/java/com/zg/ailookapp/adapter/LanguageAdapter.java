/*
 * Lists languages, each with a check box, and checks at most one row: the one whose index equals
 * pos. setCheck rebinds the old and new rows so the check moves.
 */
package com.zg.ailookapp.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.LanguageBean;

import java.util.List;

/**
 * 语言列表适配器
 *
 */

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is checked before any choice is made; -1 leaves every row
     * unchecked.
     */
    private int pos = 0;

    public LanguageAdapter(List<LanguageBean> data) {
        super(R.layout.adapter_speaker, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LanguageBean item) {

        helper.setText(R.id.tv_speaker, item.getTlName());
        helper.setGone(R.id.iv_play_tts, true);

        AppCompatCheckBox tv_entering_paln = helper.getView(R.id.cb_tts);
        // 先反注册
        tv_entering_paln.setOnCheckedChangeListener(null);
        // Clicks on the box are passed to its parent ConstraintLayout, so the row's click handling
        // runs either way.
        tv_entering_paln.setOnClickListener(v -> {
            ((ConstraintLayout) tv_entering_paln.getParent()).performClick();
        });

        if (pos != -1) {
            // 初始化一下状态
            if (pos == getItemPosition(item)) {
                tv_entering_paln.setChecked(true);
            } else {
                tv_entering_paln.setChecked(false);
            }
        } else {
            tv_entering_paln.setChecked(false);
        }
    }

    public void setCheck(int position) {
        // For example, with pos 0, setCheck(2) rebinds row 0 unchecked and row 2 checked.
        notifyItemChanged(pos);
        pos = position;
        notifyItemChanged(position);
    }
}
