// Stand-in for XUI (com.xuexiang.xui) written for this project: the left or right text block of a SuperTextView.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseTextView extends LinearLayout {

    private final TextView mCenterTextView;

    public BaseTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCenterTextView = new TextView(context);
        mCenterTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mCenterTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }
}
