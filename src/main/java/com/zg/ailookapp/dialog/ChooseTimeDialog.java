/*
 * Picks a time in two steps with one grid: an hour first, then a minute, then it passes
 * "hour:minute" to OnSureListener and closes. The adapter drives the steps through its chooseHour
 * and chooseMinute callbacks, while the dialog keeps the hour in mHour and switches the title and
 * back button. The back button undoes the first step and calls the adapter's setHour. Views are
 * created in onCreate, so they exist only once the dialog is first shown.
 */
package com.zg.ailookapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.adapter.ChooseTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeDialog extends Dialog {
    protected Context context;
    private OnSureListener listener;
    private ChooseTimeAdapter timerAdapter;
    /**
     * Written by chooseHour and read when the minute arrives to build the result.
     */
    private int mHour;

    public ChooseTimeDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choosetime, null);
        setContentView(view);
        bindView(view);
    }

    public void bindView(View view) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        Button tv_cancle = view.findViewById(R.id.tv_cancle);
        Button tv_back = view.findViewById(R.id.tv_back);
        RecyclerView rv_timer = view.findViewById(R.id.rv_timer);
        List<Integer> list = new ArrayList<>();
        // Seeds the adapter with the 24 hours, 0 through 23.
        for (int i = 0; i < 24; i++) {
            list.add(i);
        }
        timerAdapter = new ChooseTimeAdapter(list);
        // Five columns, so the 24 hours fill five rows, with four items in the last.
        rv_timer.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rv_timer.setAdapter(timerAdapter);
        timerAdapter.setListener(new ChooseTimeAdapter.OnChooseTimeListener() {
            @Override
            public void chooseHour(int mHour) {
                // Qualified with ChooseTimeDialog.this because the callback's parameter shadows
                // the field.
                ChooseTimeDialog.this.mHour = mHour;
                tv_back.setVisibility(View.VISIBLE);
                tv_name.setText("请选择分钟");
            }

            @Override
            public void chooseMinute(int minute) {
                if (listener != null) {
                    // Parts are joined without padding, so hour 9 and minute 5 give "9:5", not
                    // "09:05".
                    listener.onSure(mHour + ":" + minute);
                }
                dismiss();
            }
        });
       tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the title to the hour prompt and hides the back button again, undoing
                // what chooseHour changed.
                tv_name.setText("请选择小时");
                timerAdapter.setHour();
                // INVISIBLE rather than GONE keeps the button's space, so the header does not
                // shift between steps.
                tv_back.setVisibility(View.INVISIBLE);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure(String time);
    }
}
