/*
 * Shows Wi-Fi list strings as text rows, with a gap after every row except the last.
 */
package com.zg.ailookapp.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.List;

/**
 * <pre>
 *     desc  : wifi列表适配器
 * </pre>
 */
public class ListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ListAdapter(List<String> data) {
        super(R.layout.adapter_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tv_ssid = helper.getView(R.id.tv_ssid);
        // Only the two label prefixes are removed; the rest of the string is shown unchanged.
        tv_ssid.setText(item.replace("WIFI名称：", "").replace("加密方式：", ""));

        // The position comes from looking the string up in the adapter data, and the last row
        // hides its gap.
        if ((getData().size() - 1) == getItemPosition(item)) {
            helper.setVisible(R.id.gap, false);
        } else {
            helper.setVisible(R.id.gap, true);
        }
    }
}
