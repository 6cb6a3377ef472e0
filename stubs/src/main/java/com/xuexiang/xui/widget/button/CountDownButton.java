// Stand-in for XUI (com.xuexiang.xui) written for this project: button that counts down after a click, then restores its text.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.xuexiang.xui.R;

import java.util.Locale;

public class CountDownButton extends AppCompatButton {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private int mCountDownSeconds = 60;
    private String mFormat = "%ds";
    private boolean mCountDownNow;
    private int mRemaining;
    private CharSequence mNormalText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton, defStyleAttr, 0);
        mCountDownSeconds = ta.getInt(R.styleable.CountDownButton_cdbt_countDown, mCountDownSeconds);
        String format = ta.getString(R.styleable.CountDownButton_cdbt_countDownFormat);
        if (format != null) {
            mFormat = format;
        }
        ta.recycle();
    }

    /** Whether a countdown is running (the button is disabled meanwhile). */
    public boolean isCountDownNow() {
        return mCountDownNow;
    }

    /** Runs the click listener, then starts the countdown if the button is enabled and idle. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (isEnabled() && !mCountDownNow) {
            startCountDown();
        }
        return handled;
    }

    private void startCountDown() {
        if (mCountDownNow || mCountDownSeconds <= 0) {
            return;
        }
        mNormalText = getText();
        mCountDownNow = true;
        mRemaining = mCountDownSeconds;
        setEnabled(false);
        tick();
    }

    private void tick() {
        if (mRemaining <= 0) {
            stopCountDown();
            return;
        }
        setText(String.format(Locale.getDefault(), mFormat, mRemaining));
        mRemaining--;
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopCountDown() {
        mHandler.removeCallbacks(mTick);
        if (mCountDownNow) {
            mCountDownNow = false;
            setText(mNormalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }
}
