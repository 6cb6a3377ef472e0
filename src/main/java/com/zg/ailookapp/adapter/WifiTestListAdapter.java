/*
 * Lists Wi-Fi scan results by SSID and shows a separator gap under each row but the last. At most
 * one row is highlighted: setCheckPos records the checked position and rebinds the affected rows,
 * and convert compares each row's position with it to pick the background.
 */
package com.zg.ailookapp.adapter;

import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.List;

public class WifiTestListAdapter extends BaseQuickAdapter<ScanResult,BaseViewHolder> {
    /**
     * Stays -1 until setCheckPos is first called.
     */
    private int checkPos=-1;
    public WifiTestListAdapter(List<ScanResult> data) {
        super(R.layout.adapter_list,data);
    }
    /**
     * The previously checked row and row pos are rebound.
     */
    public void setCheckPos(int pos){
        int oldPos=this.checkPos;
        this.checkPos=pos;
        if(oldPos!=-1&&oldPos!=pos){
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(pos);
    }
    @Override
    protected void convert(BaseViewHolder holder, ScanResult scanResult) {
        TextView tv= (TextView) holder.getView(R.id.tv_ssid);
        tv.setText(scanResult.SSID);
        // Only the last row hides its gap; with 3 results, that is position 2.
        if(getData().size()-1==getItemPosition(scanResult)){
            holder.setVisible(R.id.gap,false);

        }else{
            holder.setVisible(R.id.gap,true);

        }
        // -1 means nothing is checked. Otherwise only the row at checkPos gets the #F1F1F1
        // background.
        if(checkPos!=-1&&checkPos==getItemPosition(scanResult)){
            tv.getRootView().setBackgroundColor(Color.parseColor("#F1F1F1"));
        }else{
            tv.getRootView().setBackgroundColor(Color.parseColor("#70FDFDFD"));
        }
    }

}
