/*
 * Binds speaker entries to rows with a patch name and a check box; only the row whose adapter
 * position equals pos is checked.
 */
package com.zg.ailookapp.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.TTSSpeakerbean;

import java.util.List;

public class SpeakerAdapter extends BaseQuickAdapter<TTSSpeakerbean, BaseViewHolder> {
    /**
     * Checked row position; starts at 0, so the first row is checked until setCheck runs, and -1
     * unchecks all rows.
     */
    private int pos=0;
    public SpeakerAdapter(List<TTSSpeakerbean> list) {
        super(R.layout.adapter_speaker, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TTSSpeakerbean item) {
        holder.setText(R.id.tv_speaker, item.getPatchName());

        AppCompatCheckBox cbTts = holder.getView(R.id.cb_tts);
        // Clearing the listener first keeps a listener left on a recycled view from firing on the
        // programmatic setChecked below.
        cbTts.setOnCheckedChangeListener(null);
        if(pos!=-1){
            if(pos==getItemPosition(item)){
                cbTts.setChecked(true);
            }else {
                cbTts.setChecked(false);
            }
        }else {
            cbTts.setChecked(false);
        }

    }


    public void setCheck(int pos){
        this.pos=pos;
        // Rebinds every row so the old and the new checked rows both update.
        notifyDataSetChanged();

    }

}
