/*
 * Builds a title-less dialog whose content view is inflated in the constructor. Subclasses wire
 * their views in bindView once onCreate runs. Each time showDialog is called, it sizes the window
 * from the dp values given to width and height.
 */
package com.zg.ailookapp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * 弹窗基类：构造时设置布局，onCreate 时调用 bindView，显示时按 width/height（dp，负数为
 * MATCH_PARENT/WRAP_CONTENT）设置窗口大小
 */
public class BaseDialog extends Dialog {
    protected Context context;
    private View rootView;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context, @LayoutRes int layoutId) {
        this(context, 0, layoutId);
    }

    public BaseDialog(Context context, @StyleRes int theme, @LayoutRes int layoutId) {
        super(context, theme);
        this.context = context;
        // Must come before setContentView, since Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = getLayoutInflater().inflate(layoutId, null);
        setContentView(rootView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindView(rootView);
    }

    public void bindView(View root) {
    }

    protected void width(int w) {
        // Negative values pass through as MATCH_PARENT or WRAP_CONTENT; 300 at density 2.0 becomes
        // 600 px.
        width = w < 0 ? w : dp2px(w);
    }

    protected void height(int h) {
        height = h < 0 ? h : dp2px(h);
    }

    public void showDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            // Applied on every showDialog, so a width or height changed between shows takes effect
            // the next time.
            window.setLayout(width, height);
        }
    }

    public void hideDialog() {
        // Unlike dismiss, hide keeps the dialog and its views, so a later showDialog shows the
        // same instance again.
        hide();
    }

    private int dp2px(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
