/*
 * Numeric stepper with a decrease button, a value label and an increase button, all built in code.
 * A click steps the value by span, clamped to the range, then tells the listener and updates the
 * label. A long press starts a thread that polls whether the button is still pressed and posts
 * messages to a main-thread handler, which repeats the click about every intervalTime
 * milliseconds. Setters return this so calls can be chained.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.zg.ailookapp.R;

public class ChangeNumView extends LinearLayout {


    private int minVal = 0;
    private int maxVal = 100;
    private int span = 1;
    TextView tvValue;

    ImageView ibValueUp;
    ImageView ibValueDown;
    private int value;
    private OnValueChangeListener listener;
    /**
     * Milliseconds between repeated clicks while a button is held; the poll thread sleeps a fifth
     * of this (20 ms) and posts on every fifth tick.
     */
    private long intervalTime = 100;
    /**
     * 1 selects the increase button and 0 the decrease button; it is set by the long-press
     * listener and read by the poll thread as the message code.
     */
    private int what = 0;


    /**
     * Bound to the main looper so the repeated performClick, which changes the value and the
     * label, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ibValueUp.performClick();
            } else {
                ibValueDown.performClick();
            }
        }
    };

    public ChangeNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview();
    }

    /**
     * The current value is not clamped here; the new bounds take effect on the next click or
     * setValue.
     */
    public ChangeNumView setRange(int minVal, int maxVal) {
        this.minVal = minVal;
        this.maxVal = maxVal;
        return this;
    }

    public ChangeNumView setSpan(int span) {
        this.span = span;
        return this;
    }


    /**
     * Clamps into [minVal, maxVal], for example 150 with range 0 to 100 becomes 100, and updates
     * the label without calling the listener.
     */
    public ChangeNumView setValue(int value) {
        this.value = value;
        if (tvValue != null) {
            if (value < minVal) {
                this.value = minVal;
            }
            if (this.value > maxVal) {
                this.value = maxVal;
            }
            tvValue.setText("" + this.value);
        }

        return this;
    }

    public int getValue() {
        return value;
    }

    public ChangeNumView(Context context) {
        this(context, null);
    }

    public ChangeNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initview() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        ibValueDown = new ImageView(getContext());
        ibValueDown.setImageResource(R.drawable.ic_plus);
        addView(ibValueDown, DensityUtils.dip2px(getContext(), 30), DensityUtils.dip2px(getContext(), 30));
        int padding = DensityUtils.dip2px(getContext(), 10);
        tvValue = new TextView(getContext());
        tvValue.setTextSize(15);
        tvValue.setPadding(padding, 0, padding, 0);
        tvValue.setBackgroundColor(Color.parseColor("#06000000"));
        tvValue.setGravity(Gravity.CENTER);
        tvValue.setIncludeFontPadding(false);
        addView(tvValue, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 30));
        ibValueUp = new ImageView(getContext());
        ibValueUp.setImageResource(R.drawable.ic_add);
        addView(ibValueUp, DensityUtils.dip2px(getContext(), 30), DensityUtils.dip2px(getContext(), 30));
        ibValueUp.setContentDescription("增加防碰头范围");
        ibValueDown.setContentDescription("减小防碰头范围");

        ViewUtils.setViewsFont(this);
        // Runs after all three child views exist, because the listeners and the initial label text
        // use them.
        initListener();

    }

    private void initListener() {
        tvValue.setText("" + value);
        // Example: value 98, span 5, max 100 gives 100; the listener is called even when the value
        // was already at the bound.
        ibValueUp.setOnClickListener(view -> {
            value = Math.min(value + span, maxVal);
            changeValue(value);
        });
        ibValueDown.setOnClickListener(view -> {
            value = Math.max(value - span, minVal);
            changeValue(value);
        });
        // Returning true marks the long press as handled, so releasing the button does not add one
        // more click.
        ibValueUp.setOnLongClickListener(view -> {
            what = 1;
            new Thread(new LongClickThread()).start();
            return true;
        });
        ibValueDown.setOnLongClickListener(view -> {
            what = 0;
            new Thread(new LongClickThread()).start();
            return true;
        });
    }


    // 按住按钮时持续触发点击
    private class LongClickThread implements Runnable {
        private int num;

        @Override
        public void run() {
            // Keeps looping only while the selected button reports pressed; the thread ends once
            // it is released.
            while (what == 1 ? ibValueUp.isPressed() : ibValueDown.isPressed()) {
                num++;
                if (num % 5 == 0) {
                    handler.sendEmptyMessage(what);
                }
                SystemClock.sleep(intervalTime / 5);
            }
        }
    }

    /**
     * The listener gets the new value before the label shows it.
     */
    private void changeValue(int value) {
        if (listener != null) {
            listener.onValue(value);
        }
        tvValue.setText("" + value);
    }


    public void setOnValueListener(OnValueChangeListener listener) {
        this.listener = listener;
    }


    public interface OnValueChangeListener {
        void onValue(int value);
    }

}
