/*
 * Drives a two-step time picker inside one list. setHour fills it with 0 to 23 in hour mode;
 * tapping an hour swaps the contents to 0 to 59 and switches to minute mode; tapping a minute only
 * reports it. The isMinute flag sets the label suffix at bind time and the branch taken at click
 * time, so it must match the list shown. Both picks reach the caller through OnChooseTimeListener,
 * which may be left unset.
 */
package com.zg.ailookapp.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zg.ailookapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private static final Integer[] hourArray = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};

    private boolean isMinute=false;
    /**
     * Filled once in the constructor with 60 entries and reused each time an hour is tapped.
     */
    List<Integer> minuteList=new ArrayList<>();
    OnChooseTimeListener listener;
    public ChooseTimeAdapter(List<Integer> data) {
        super(R.layout.adapter_choosetime, data);
        for (int i = 0; i < 60; i++) {
            minuteList.add(i);
        }
    }
    /**
     * Also switches back to hour mode, so a picker left on minutes starts over at the hour list.
     */
    public void setHour(){
        setList(Arrays.asList(hourArray));
        setMinute(false);
    }

    public void setListener(OnChooseTimeListener listener) {
        this.listener = listener;
    }
    int hour;
    int minute;

    public void setMinute(boolean minute) {
        isMinute = minute;
    }

    public boolean isMinute() {
        return isMinute;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        Button tv_timer = helper.getView(R.id.tv_timer);
        tv_timer.setText(item+(isMinute?"分":"时"));
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMinute){
                    Log.e("lfntest","选择分："+item);
                    if (listener!=null){
                        listener.chooseMinute(item);
                    }
                }else{
                    Log.e("lfntest","选择时："+item);
                    // The minute list replaces the hours and the flag is flipped in the same
                    // click, so the next bind labels the rows with the minute suffix.
                    setList(minuteList);
                    setMinute(true);
                    if (listener!=null){
                        listener.chooseHour(item);
                    }
                }
            }
        });
    }
    public interface OnChooseTimeListener{
        void chooseHour(int hour);
        void chooseMinute(int minute);
    }
}
