/*
 * Extends CountDownButton so that performClick itself begins the countdown by calling the
 * superclass's private startCountDown method.
 */
package com.zg.ailookapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.xuexiang.xui.widget.button.CountDownButton;

import java.lang.reflect.Method;

/**
 * 可访问性的倒计时按钮：点击成功后通过反射启动倒计时
 */
public class AccessibleCountDownButton extends CountDownButton {
    public AccessibleCountDownButton(Context context) { super(context); }
    public AccessibleCountDownButton(Context context, AttributeSet attrs) { super(context, attrs); }
    public AccessibleCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public boolean performClick() {
        boolean performed = super.performClick();
        // The countdown starts only when the button is enabled, is not already counting, and the
        // click was handled by a listener.
        if (isEnabled() && !isCountDownNow() && performed) {
            try {
                // Reflection reaches the private startCountDown method; any failure is swallowed,
                // so the click result stands but no countdown runs.
                Method m = CountDownButton.class.getDeclaredMethod("startCountDown");
                m.setAccessible(true);
                m.invoke(this);
            } catch (Exception ignored) { }
        }
        return performed;
    }
}
