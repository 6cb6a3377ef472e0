/*
 * Binds points-history records to rounded cards that show a description, the creation time and a
 * signed amount.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xrouter.utils.TextUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.CoinBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.List;

/**
 * <pre>
 *     desc  : 积分详情适配器
 * </pre>
 */
public class CoinDetailAdapter extends BaseQuickAdapter<CoinBean, BaseViewHolder> {

    public CoinDetailAdapter(List<CoinBean> data) {
        super(R.layout.adapter_coin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinBean item) {
        // The corner radius is 4dp converted to pixels, and the fill is near-white at alpha 0xB3.
        BackUtils.allRoundedCorner(helper.getView(R.id.cl_coin),SizeUtils.dp2px(4),Color.parseColor("#B3FDFDFD"));
        // A record with an empty name falls back to a fixed recharge label.
        helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getPcrName())? "充值获得积分" : item.getPcrName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Type 1 is shown as a gain, with a plus sign in #FD8A0F. Every other type, 0 included, is
        // shown as a deduction, with a minus sign in #777777.
        if (item.getPthType() == 1) {
            helper.setText(R.id.tv_coin_num, "+" + item.getPthMoney());
            helper.setTextColor(R.id.tv_coin_num, Color.parseColor("#FD8A0F"));
        } else {
            helper.setText(R.id.tv_coin_num, "-" + item.getPthMoney());
            helper.setTextColor(R.id.tv_coin_num, Color.parseColor("#777777"));
        }
    }
}
