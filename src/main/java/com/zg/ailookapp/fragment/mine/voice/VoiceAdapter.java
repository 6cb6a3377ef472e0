/*
 * Binds VoiceItem rows into a single-choice voice list where one row can also be marked as
 * previewing. It keeps two positions, checkedPos and playingPos, with -1 meaning none. select and
 * setPlaying update these and refresh the whole list. convert then redraws each row from the
 * item's checked flag and from playingPos.
 */
package com.zg.ailookapp.fragment.mine.voice;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

import java.util.List;

/** 音色列表适配器 */
public class VoiceAdapter extends BaseQuickAdapter<VoiceItem, BaseViewHolder> {

    /**
     * Row last chosen through select, kept so its flag can be cleared on the next choice; -1 until
     * select succeeds once.
     */
    private int checkedPos = -1;
    private int playingPos = -1;

    public VoiceAdapter(List<VoiceItem> data) {
        super(R.layout.rv_item_voice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceItem item) {
        SuperTextView stv = helper.getView(R.id.stv_voice);
        CheckBox cb = helper.getView(R.id.sRightCheckBoxId);
        ImageView image = helper.getView(R.id.sRightImgId);
        int pos = helper.getAdapterPosition();

        stv.setLeftString(item.name);

        // The view is touched only when it differs from the item, so a recycled row is brought in
        // line without redundant calls. A checked row's box is disabled, so the chosen voice can
        // only change by choosing another row.
        if(cb.isChecked() != item.checked){
            cb.setChecked(item.checked);
        }
        if(cb.isEnabled() != !item.checked){
            cb.setEnabled(!item.checked);
        }

        // Both the icon and the content description reflect the playing state.
        boolean isPlaying = pos == playingPos;
        image.setContentDescription(isPlaying ? "停止试听" : "试听");
        stv.setRightIcon(isPlaying ? R.drawable.ic_audition_pause : R.drawable.ic_play);

    }

    /** 选中指定位置（单选） */
    public void select(int pos) {
        if (pos < 0 || pos >= getData().size()) return;
        if (pos == checkedPos) return;
        if (checkedPos >= 0) getData().get(checkedPos).checked = false;
        getData().get(pos).checked = true;
        checkedPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Passing the current value returns early with no refresh; passing -1 clears the preview
     * marker, which is what stopPlaying does.
     */
    public void setPlaying(int pos) {
        if (playingPos == pos) return;
        playingPos = pos;
        notifyDataSetChanged();
    }

    public int getPlayingPos() {
        return playingPos;
    }

    public VoiceItem getSelected() {
        for (VoiceItem v : getData()) if (v.checked) return v;
        return null;
    }

    public void stopPlaying() {
        setPlaying(-1);
    }
}
