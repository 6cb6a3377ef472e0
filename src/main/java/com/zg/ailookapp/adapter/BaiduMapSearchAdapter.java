/*
 * Shows Baidu map POI search results one per row, with name, address and a navigate button whose
 * accessibility label carries the POI name.
 */
package com.zg.ailookapp.adapter;

import androidx.annotation.NonNull;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.List;

/**
 * 地图搜索结果列表：名称、地址，iv2 为“导航到这里”按钮
 */
public class BaiduMapSearchAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    public BaiduMapSearchAdapter(List<PoiInfo> data) {
        super(R.layout.item_map, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PoiInfo item) {
        holder.setText(R.id.tv_map_name, item.getName());
        holder.setText(R.id.tv_map_address, item.getAddress());
        // A null or empty address hides its view rather than leaving a blank line.
        holder.setGone(R.id.tv_map_address, item.getAddress() == null || item.getAddress().isEmpty());
        holder.getView(R.id.iv2).setContentDescription("导航到" + item.getName());
        // the divider is hidden below the last row
        holder.setVisible(R.id.gap, getData().size() - 1 != getItemPosition(item));
    }
}
