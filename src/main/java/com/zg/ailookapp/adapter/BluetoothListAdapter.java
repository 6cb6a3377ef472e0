/*
 * Shows Bluetooth devices in the same row layout as the Wi-Fi list, one device per row, with the
 * name above the address.
 */
package com.zg.ailookapp.adapter;

import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.List;

public class BluetoothListAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {


    public BluetoothListAdapter(List<BluetoothDevice> data) {
        super(R.layout.adapter_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        TextView tv_ssid = helper.getView(R.id.tv_ssid);
        // If getName() returns null, only the address is shown. Both share one
        // TextView.
        String name=item.getName();
        // The name and address share one text view and are separated by a newline, so they appear
        // as two lines.
        String str=name!=null?name+"\n"+item.getAddress():item.getAddress();
        tv_ssid.setText(str);
    }
}
