// Stand-in for XUI (com.xuexiang.xui) written for this project: a row showing a left, a centre and a right text,
// optionally a right check box (sRightViewType="checkbox", id R.id.sRightCheckBoxId) or a right icon.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;

public class SuperTextView extends RelativeLayout {

    private final TextView mLeftView;
    private final TextView mCenterView;
    private final TextView mRightView;
    private final CheckBox mRightCheckBox;
    private ImageView mRightIcon;
    private final int mMargin;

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
        boolean checkBox = ta.getInt(R.styleable.SuperTextView_sRightViewType, 0) == 1;
        boolean checked = ta.getBoolean(R.styleable.SuperTextView_sIsChecked, false);
        ta.recycle();
        mMargin = margin;

        LayoutParams left = (LayoutParams) mLeftView.getLayoutParams();
        left.addRule(ALIGN_PARENT_START);
        left.setMarginStart(margin);
        ((LayoutParams) mCenterView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        LayoutParams right = (LayoutParams) mRightView.getLayoutParams();
        right.setMarginEnd(margin);
        if (checkBox) {
            mRightCheckBox = new CheckBox(context);
            mRightCheckBox.setId(R.id.sRightCheckBoxId);
            mRightCheckBox.setChecked(checked);
            LayoutParams box = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            box.addRule(CENTER_VERTICAL);
            box.addRule(ALIGN_PARENT_END);
            box.setMarginEnd(margin);
            addView(mRightCheckBox, box);
            right.addRule(START_OF, R.id.sRightCheckBoxId);
        } else {
            mRightCheckBox = null;
            right.addRule(ALIGN_PARENT_END);
        }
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

    public String getCenterString() {
        return mCenterView.getText().toString();
    }

    /** The right text reports its clicks to the listener. */
    public SuperTextView setRightTvClickListener(OnRightTvClickListener listener) {
        mRightView.setOnClickListener(listener == null ? null : v -> listener.onClick(mRightView));
        return this;
    }

    /** Shows the drawable at the right end; null removes the icon. */
    public SuperTextView setRightIcon(Drawable drawable) {
        if (mRightIcon == null && drawable != null) {
            mRightIcon = new ImageView(getContext());
            mRightIcon.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_VERTICAL);
            lp.addRule(ALIGN_PARENT_END);
            lp.setMarginEnd(mMargin);
            addView(mRightIcon, lp);
        }
        if (mRightIcon != null) {
            mRightIcon.setImageDrawable(drawable);
            mRightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
        }
        return this;
    }

    public SuperTextView setCheckBoxCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mRightCheckBox != null) {
            mRightCheckBox.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    public SuperTextView setCheckBoxChecked(boolean checked) {
        if (mRightCheckBox != null) {
            mRightCheckBox.setChecked(checked);
        }
        return this;
    }

    public boolean getCheckBoxIsChecked() {
        return mRightCheckBox != null && mRightCheckBox.isChecked();
    }

    public interface OnRightTvClickListener {
        void onClick(TextView textView);
    }
}
