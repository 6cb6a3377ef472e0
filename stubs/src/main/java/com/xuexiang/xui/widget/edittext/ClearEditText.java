// Stand-in for XUI (com.xuexiang.xui) written for this project: EditText with a clear icon at the end while it has focus and text.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.xuexiang.xui.R;

public class ClearEditText extends AppCompatEditText {

    private Drawable mClearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyleAttr, 0);
        Drawable icon = ta.getDrawable(R.styleable.ClearEditText_cet_clearIcon);
        int size = ta.getDimensionPixelSize(R.styleable.ClearEditText_cet_clearIconSize,
                (int) (20 * getResources().getDisplayMetrics().density));
        ta.recycle();
        if (icon == null) {
            // With no cet_clearIcon set, the platform's clear-cancel menu icon is used rather than
            // XUI's own default clear icon.
            icon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
        }
        mClearIcon = icon;
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearIcon == null) {
            return;
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        Drawable end = show ? mClearIcon : null;
        if (d[2] != end) {
            setCompoundDrawablesRelative(d[0], d[1], end, d[3]);
        }
    }

    private boolean clearIconShown() {
        return mClearIcon != null && getCompoundDrawablesRelative()[2] == mClearIcon;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /** A tap on the clear icon empties the field. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearIconShown()) {
            int iconWidth = mClearIcon.getBounds().width();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean hit = rtl
                    ? x <= getPaddingLeft() + iconWidth
                    : x >= getWidth() - getPaddingRight() - iconWidth;
            if (hit) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
