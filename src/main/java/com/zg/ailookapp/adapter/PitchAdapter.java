/*
 * Draws a row of vertical ticks for a pitch scale, with the selected tick taller and dark. The
 * selection is the single index lastSelected. setSelection rebinds the old and new rows, and
 * convert works out each tick's height and colour from its position and that index.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.List;

/**
 * <pre>
 *     desc  : 音阶列表适配器
 * </pre>
 */
public class PitchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 6, the middle of positions 0 to 12.
     */
    private int lastSelected = 6;

    public PitchAdapter(List<String> data) {
        super(R.layout.adapter_pitch, data);
    }


    public void setSelection(int position) {
        notifyItemChanged(lastSelected);
        lastSelected = position;
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        View gapView = helper.getView(R.id.gap);

        // The cast requires the gap view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gapView.getLayoutParams();

        int pos = getItemPosition(item);

        if (lastSelected == pos) {
            layoutParams.height = SizeUtils.dp2px(50);
        } else {
            layoutParams.height = SizeUtils.dp2px(32);
        }

        gapView.setLayoutParams(layoutParams);

        // Colours fade symmetrically from the centre: alpha 0x33 at positions 0 and 12, 0x66 at 1
        // and 11, and 0x99 at 2 and 10. The grey is opaque from 3 to 9 and for any position past
        // 12.
        if (pos == 0 || pos == 12) {
            gapView.setBackgroundColor(Color.parseColor("#33CCCCCC"));
        } else if (pos == 1 || pos == 11) {
            gapView.setBackgroundColor(Color.parseColor("#66CCCCCC"));
        } else if (pos == 2 || pos == 10) {
            gapView.setBackgroundColor(Color.parseColor("#99CCCCCC"));
        } else if (pos == 3 || pos == 9) {
            gapView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else if (pos == 4 || pos == 8) {
            gapView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else if (pos == 5 || pos == 7) {
            gapView.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            if (lastSelected == 6 && pos == 6) {
                gapView.setBackgroundColor(Color.parseColor("#3A3A3A"));
            } else {
                gapView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

        }

        // Applied last, so the selected tick is dark whatever its position. For example, after
        // setSelection(9), row 9 is 50dp tall and #3A3A3A while row 6 is rebound at 32dp in grey.
        if (lastSelected == pos) {
            gapView.setBackgroundColor(Color.parseColor("#3A3A3A"));
        }
    }
}
