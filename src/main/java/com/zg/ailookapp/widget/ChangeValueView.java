/*
 * Up/down number picker with two image buttons around a text label, created in code. Each button
 * press moves the value by span and keeps it within minVal and maxVal, then passes the value to
 * the listener and shows it. Holding a button starts a background loop that keeps checking whether
 * that button is still pressed and sends a message roughly every intervalTime milliseconds; a
 * handler on the main looper turns each message into a click. The configuration setters return the
 * view for chaining.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xutil.display.DensityUtils;
import com.zg.ailookapp.R;

public class ChangeValueView extends LinearLayout {


    private int minVal = 0;
    private int maxVal = 100;
    private int span = 1;
    TextView tvValue;

    ImageButton ibValueUp;
    ImageButton ibValueDown;
    private int value;
    private OnValueChangeListener listener;
    /**
     * Repeat period in milliseconds while a button is held: sleeps of 20 ms, with one message per
     * five sleeps.
     */
    private long intervalTime = 100;
    /**
     * Direction for the repeat loop, 1 for up and 0 for down, shared by the long-press listeners,
     * the loop and the message code.
     */
    private int what = 0;


    /**
     * Clicks are replayed on the main thread, where the label can be updated.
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

    public ChangeValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview();
    }

    /**
     * Only stores the bounds; the existing value stays as it is until it next changes.
     */
    public ChangeValueView setRange(int minVal, int maxVal) {
        this.minVal = minVal;
        this.maxVal = maxVal;
        return this;
    }

    public ChangeValueView setSpan(int span) {
        this.span = span;
        return this;
    }


    /**
     * Example: range 10 to 50 and setValue(3) stores 10 and shows it; the listener is not
     * notified.
     */
    public ChangeValueView setValue(int value) {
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

    public ChangeValueView(Context context) {
        this(context, null);
    }

    public ChangeValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initview() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        ibValueDown = new ImageButton(getContext());
        ibValueDown.setImageResource(R.mipmap.ic_home_down);

        addView(ibValueDown, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtils.dip2px(getContext(), 20);
        tvValue = new TextView(getContext());
        tvValue.setTextSize(15);
        tvValue.setPadding(padding, 0, padding, 0);
        addView(tvValue, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ibValueUp = new ImageButton(getContext());
        ibValueUp.setImageResource(R.mipmap.ic_home_up);
        addView(ibValueUp, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ViewUtils.setViewsFont(this);
        // Listeners are set only after the buttons and label exist, since they refer to them.
        initListener();

    }

    private void initListener() {
        tvValue.setText("" + value);
        ibValueUp.setOnClickListener(view -> {
            value = Math.min(value + span, maxVal);
            changeValue(value);
        });
        // Example: value 2, span 5, min 0 gives 0.
        ibValueDown.setOnClickListener(view -> {
            value = Math.max(value - span, minVal);
            changeValue(value);
        });
        // Consuming the long press keeps a normal click from also firing when the finger lifts.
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
            // Stops once the selected button is no longer pressed, which ends the thread.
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
     * Called by both buttons; notifies the listener first, then refreshes the label.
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
