// Stand-in for XUI (com.xuexiang.xui) written for this project: a row showing a left, a centre and a right text,
// optionally with a checkbox at its right end.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;

public class SuperTextView extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final TextView mRightView;
    private CheckBox mCheckBox;

    /** Called when the right text is clicked. */
    public interface OnRightTvClickListener {
        void onClick(TextView textView);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defaultColor = context.getColor(R.color.xui_stv_text);
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        int margin = (int) (15 * getResources().getDisplayMetrics().density);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);
        mLeftView = addText(ta, R.styleable.SuperTextView_sLeftTextString, R.styleable.SuperTextView_sLeftTextColor,
                R.styleable.SuperTextView_sLeftTextSize, defaultColor, defaultSize);
        mCenterView = addText(ta, R.styleable.SuperTextView_sCenterTextString, R.styleable.SuperTextView_sCenterTextColor,
                R.styleable.SuperTextView_sCenterTextSize, defaultColor, defaultSize);
        mRightView = addText(ta, R.styleable.SuperTextView_sRightTextString, R.styleable.SuperTextView_sRightTextColor,
                R.styleable.SuperTextView_sRightTextSize, defaultColor, defaultSize);
        boolean checkbox = ta.getInt(R.styleable.SuperTextView_sRightViewType, 0) == 1;
        ta.recycle();
        if (checkbox) {
            mCheckBox = new CheckBox(context);
            mCheckBox.setId(R.id.sRightCheckBoxId);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_END);
            lp.setMarginEnd(margin);
            addView(mCheckBox, lp);
        }

        LayoutParams left = (LayoutParams) mLeftView.getLayoutParams();
        left.addRule(ALIGN_PARENT_START);
        left.setMarginStart(margin);
        ((LayoutParams) mCenterView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        LayoutParams right = (LayoutParams) mRightView.getLayoutParams();
        right.addRule(ALIGN_PARENT_END);
        right.setMarginEnd(margin);
    }

    private TextView addText(TypedArray ta, int textIndex, int colorIndex, int sizeIndex,
                             int defaultColor, float defaultSize) {
        TextView view = new TextView(getContext());
        view.setText(ta.getText(textIndex));
        view.setTextColor(ta.getColor(colorIndex, defaultColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(sizeIndex, defaultSize));
        view.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }

    public SuperTextView setLeftString(CharSequence string) {
        mLeftView.setText(string);
        return this;
    }

    public SuperTextView setCenterString(CharSequence string) {
        mCenterView.setText(string);
        return this;
    }

    public SuperTextView setRightString(CharSequence string) {
        mRightView.setText(string);
        return this;
    }

    public String getLeftString() {
        return mLeftView.getText().toString();
    }

    public String getRightString() {
        return mRightView.getText().toString();
    }

    public SuperTextView setRightTvClickListener(OnRightTvClickListener listener) {
        mRightView.setOnClickListener(listener == null ? null : v -> listener.onClick(mRightView));
        return this;
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public SuperTextView setCheckBoxCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    public SuperTextView setCheckBoxChecked(boolean checked) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
        return this;
    }

    public boolean getCheckBoxIsChecked() {
        return mCheckBox != null && mCheckBox.isChecked();
    }
}
