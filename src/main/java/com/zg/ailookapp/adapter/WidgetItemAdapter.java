/*
 * Shows each PageInfo as a row with its name and, when its extra value is non-zero, an icon loaded
 * from that value as an image resource.
 */
package com.zg.ailookapp.adapter;

import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.zg.ailookapp.R;

import java.util.List;

public class WidgetItemAdapter extends BaseRecyclerAdapter<PageInfo> {

    public WidgetItemAdapter(List<PageInfo> dataList) {
        super(dataList);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.layout_widget_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PageInfo item) {
        holder.text(R.id.item_name, item.getName());
        // An extra of 0 means no icon, and the icon view is left as it is.
        if (item.getExtra() != 0) {
            holder.image(R.id.item_icon, item.getExtra());
        }
    }
}
