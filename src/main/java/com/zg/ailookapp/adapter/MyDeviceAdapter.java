/*
 * Renders one card per bound device and highlights the card matching connectDevice. Each convert
 * first compares device info IDs to decide whether the item is the connected device. That one flag
 * picks the dark or light colour set, the icon variants, whether the activation button and the
 * second gap show, and the connect icon and its description. setConnectDevice stores the device
 * and rebinds every card, so the highlight moves. The last step joins the detail texts into one
 * accessibility description.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualara.commoncore.TimeUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.BleClientUtil;

import java.util.List;

/**
 * <pre>
 *     desc  : 设备列表适配器
 * </pre>
 */
public class MyDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * A scratch value recomputed at the start of each convert; it carries nothing from one row to
     * the next.
     */
    private boolean connectState = false;
    private DeviceBean connectDevice;

    public MyDeviceAdapter(List<DeviceBean> data) {
        super(R.layout.adapter_my_device, data);
    }

    public void setConnectDevice(DeviceBean device) {
        connectDevice = device;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // 判断当前连接的设备和集合设备是否一致
        if ((connectDevice == null) || (connectDevice.getDeviceInfoID() != item.getDeviceInfoID())) {
            connectState = false;
        } else {
            connectState = true;
        }

        // 设置深色、浅色色卡
        if (connectState) {
            // Connected card: dark #3A3A3A background, with the detail texts in white at alpha
            // 0x99.
            BackUtils.allRoundedCorner(helper.getView(R.id.tv_my_device_xll), 8, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_name, Color.parseColor("#F9D485"));
            helper.setTextColor(R.id.tv_my_device_look, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_unbind, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_buy_date, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_active_date, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_bind_account, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_number, Color.parseColor("#99FFFFFF"));
            helper.setTextColor(R.id.tv_my_device_active, Color.parseColor("#99FFFFFF"));
        } else {
            // Other cards: near-white translucent background with #3A3A3A text, the reverse of the
            // connected scheme.
            BackUtils.allRoundedCorner(helper.getView(R.id.tv_my_device_xll), 8, Color.parseColor("#B3FDFDFD"));
            helper.setTextColor(R.id.tv_my_device_name, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_look, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_unbind, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_buy_date, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_active_date, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_bind_account, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_number, Color.parseColor("#3A3A3A"));
            helper.setTextColor(R.id.tv_my_device_active, Color.parseColor("#3A3A3A"));
        }

        // 名称
        helper.setText(R.id.tv_my_device_name, item.getDeviceInfoName());

        // 设置状态
        helper.setText(R.id.tv_my_device_state, item.getActivationState() == 0 ? "未激活" : "已激活");

        // 展开设备详情
        TextView tv_my_device_look = helper.getView(R.id.tv_my_device_look);
        // setCompoundDrawables draws an icon only within the bounds set on it, so each icon gets
        // explicit bounds. These bounds are raw pixels, not dp.
        Drawable drawable2 = getContext().getDrawable(connectState ? R.drawable.ic_pulldown_connected : R.drawable.ic_pulldown);
        drawable2.setBounds(0, 0, 30, 30);
        tv_my_device_look.setCompoundDrawables(drawable2, null, null, null);


        TextView tv_my_device_unbind = helper.getView(R.id.tv_my_device_unbind);
        Drawable drawable = getContext().getDrawable(connectState ? R.drawable.ic_unbind_w : R.drawable.ic_unbind_b);
        drawable.setBounds(0, 0, 34, 34);
        tv_my_device_unbind.setCompoundDrawables(drawable, null, null, null);

        TextView tv_my_device_active = helper.getView(R.id.tv_my_device_active);
        Drawable drawable3 = getContext().getDrawable(connectState ?
                R.drawable.ic_activation_w : R.drawable.ic_activation);

        drawable3.setBounds(0, 0, 30, 30);
        tv_my_device_active.setCompoundDrawables(drawable3, null, null, null);

        // The button shows only on the connected card, and only while the activation state is
        // anything other than 1.
        tv_my_device_active.setVisibility((item.getActivationState() != 1) && connectState ? View.VISIBLE : View.GONE);


        helper.setGone(R.id.gap2, connectState);

        // 型号
        helper.setText(R.id.tv_my_device_number, "型号：" + item.getDeviceInfoTS());
        // SN码
        helper.setText(R.id.tv_my_device_buy_date, "SN：" + item.getDeviceSNCode());
        // 激活日期
        helper.setText(R.id.tv_my_device_active_date, "激活日期：" + (item.getActivationDateTime() == 0 ? "0" : TimeUtils.millis2String(item.getActivationDateTime())));
        // Shows "0" while the activation state is 0. The date line above likewise shows "0" for a
        // zero timestamp and otherwise formats the millis with TimeUtils.
        helper.setText(R.id.tv_my_device_bind_account, "保修期限：" + (item.getActivationState() == 0 ? "0" : item.getWarrantyTimeEnd()));
        // 连接状态
        helper.setImageResource(R.id.iv_my_device_connect, connectState ?
                R.drawable.ic_unconnecteddevice : R.drawable.ic_connecteddevice);

        // The icon and its description name the action a tap offers: disconnect on the connected
        // card, connect on the others. While BleClientUtil reports a connection, only the
        // connected card keeps the icon; with no connection, every card shows it.
        if (BleClientUtil.isConnected()) {
            helper.setGone(R.id.iv_my_device_connect, !connectState);
        } else {
            helper.setGone(R.id.iv_my_device_connect, false);

        }

        ((ImageView) helper.getView(R.id.iv_my_device_connect)).setContentDescription(connectState ? "断开连接" : "连接设备");

        // 无障碍：汇总详情文本作为内容描述
        LinearLayout linearLayout = helper.getView(R.id.ll_my_device_detail);
        // Reads the texts set above, so it must stay after them. Only direct TextView children are
        // joined, with no separator between them.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childView = linearLayout.getChildAt(i);
            if (childView instanceof TextView) {
                stringBuilder.append(((TextView) childView).getText().toString());
            }
        }
        linearLayout.setContentDescription(stringBuilder.toString());
    }
}
