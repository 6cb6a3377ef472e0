// Stand-in for XUI (com.xuexiang.xui) written for this project: a row showing a left, a centre and a right
// text, with an optional right icon and a right checkbox or switch (sRightViewType). Children in order: the
// left block, the centre text, the right block, then the right end's widgets.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.xuexiang.xui.R;

public class SuperTextView extends RelativeLayout {

    private static final int TYPE_CHECKBOX = 1;
    private static final int TYPE_SWITCH = 2;

    private final BaseTextView mLeftView;
    private final TextView mCenterView;
    private final BaseTextView mRightView;
    private final ImageView mRightImage;
    private CheckBox mCheckBox;
    private SwitchCompat mSwitch;
    private CompoundButton.OnCheckedChangeListener mSwitchListener;

    public interface OnRightTvClickListener {
        void onClick(TextView textView);
    }

    public interface OnRightImageViewClickListener {
        void onClick(ImageView imageView);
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
        // This stub reads only the three texts' string, colour and size, the right view type and
        // the checked states; XUI's SuperTextView also reads icons, top and bottom texts, dividers
        // and shape backgrounds from XML, which are ignored here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);

        mLeftView = new BaseTextView(context);
        mLeftView.setId(R.id.sLeftViewId);
        style(mLeftView.getCenterTextView(), ta, R.styleable.SuperTextView_sLeftTextString,
                R.styleable.SuperTextView_sLeftTextColor, R.styleable.SuperTextView_sLeftTextSize, defaultColor, defaultSize);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left.addRule(ALIGN_PARENT_START);
        left.addRule(CENTER_VERTICAL);
        // the left text takes the room up to the right text, so the two never overlap
        left.addRule(START_OF, R.id.sRightViewId);
        left.setMarginStart(margin);
        addView(mLeftView, left);

        mCenterView = new TextView(context);
        style(mCenterView, ta, R.styleable.SuperTextView_sCenterTextString, R.styleable.SuperTextView_sCenterTextColor,
                R.styleable.SuperTextView_sCenterTextSize, defaultColor, defaultSize);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterView, center);

        mRightView = new BaseTextView(context);
        mRightView.setId(R.id.sRightViewId);
        mRightView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        style(mRightView.getCenterTextView(), ta, R.styleable.SuperTextView_sRightTextString,
                R.styleable.SuperTextView_sRightTextColor, R.styleable.SuperTextView_sRightTextSize, defaultColor, defaultSize);
        addView(mRightView);

        // the right end: checkbox or switch, then the icon, then the right text, from the edge inwards
        int endId = View.NO_ID;
        int type = ta.getInt(R.styleable.SuperTextView_sRightViewType, 0);
        if (type == TYPE_CHECKBOX) {
            mCheckBox = new CheckBox(context);
            mCheckBox.setId(R.id.sRightCheckBoxId);
            mCheckBox.setChecked(ta.getBoolean(R.styleable.SuperTextView_sIsChecked, false));
            endId = addEnd(mCheckBox, endId, margin);
        } else if (type == TYPE_SWITCH) {
            mSwitch = new SwitchCompat(context);
            mSwitch.setId(R.id.sRightSwitchId);
            mSwitch.setChecked(ta.getBoolean(R.styleable.SuperTextView_sSwitchIsChecked, false));
            mSwitch.setOnCheckedChangeListener((button, checked) -> {
                if (mSwitchListener != null) {
                    mSwitchListener.onCheckedChanged(button, checked);
                }
            });
            endId = addEnd(mSwitch, endId, margin);
        }
        mRightImage = new ImageView(context);
        mRightImage.setId(R.id.sRightImgId);
        // This stub starts the right icon hidden and never reads an icon attribute from XML, so it
        // shows only after setRightIcon, whereas XUI takes it from layout attributes.
        mRightImage.setVisibility(GONE);
        endId = addEnd(mRightImage, endId, margin);

        mRightView.setLayoutParams(endParams(endId, margin));
        ta.recycle();
    }

    private static void style(TextView view, TypedArray ta, int textIndex, int colorIndex, int sizeIndex,
                              int defaultColor, float defaultSize) {
        view.setText(ta.getText(textIndex));
        view.setTextColor(ta.getColor(colorIndex, defaultColor));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(sizeIndex, defaultSize));
    }

    /** Adds a view at the end, left of endId (or at the parent's end); returns its id. */
    private int addEnd(View view, int endId, int margin) {
        addView(view, endParams(endId, margin));
        return view.getId();
    }

    private static LayoutParams endParams(int endId, int margin) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        if (endId == View.NO_ID) {
            lp.addRule(ALIGN_PARENT_END);
            lp.setMarginEnd(margin);
        } else {
            lp.addRule(START_OF, endId);
            lp.setMarginEnd(margin / 2);
            // a gone view at the end (the icon until one is set) leaves it at the parent's end
            lp.alignWithParent = true;
        }
        return lp;
    }

    public SuperTextView setLeftString(CharSequence string) {
        mLeftView.getCenterTextView().setText(string);
        return this;
    }

    public SuperTextView setCenterString(CharSequence string) {
        mCenterView.setText(string);
        return this;
    }

    public SuperTextView setRightString(CharSequence string) {
        mRightView.getCenterTextView().setText(string);
        return this;
    }

    public String getLeftString() {
        return mLeftView.getCenterTextView().getText().toString();
    }

    public String getRightString() {
        return mRightView.getCenterTextView().getText().toString();
    }

    public String getCenterString() {
        return mCenterView.getText().toString();
    }

    /** A tap on the right block or its text reports the text to the listener. */
    public SuperTextView setRightTvClickListener(OnRightTvClickListener listener) {
        TextView text = mRightView.getCenterTextView();
        OnClickListener click = listener == null ? null : v -> listener.onClick(text);
        mRightView.setOnClickListener(click);
        text.setOnClickListener(click);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        return setRightIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    /** Shows the right icon; null hides it. */
    public SuperTextView setRightIcon(Drawable drawable) {
        mRightImage.setImageDrawable(drawable);
        mRightImage.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setRightImageViewClickListener(OnRightImageViewClickListener listener) {
        mRightImage.setOnClickListener(v -> listener.onClick(mRightImage));
        return this;
    }

    public SuperTextView setCheckBoxCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    public boolean getCheckBoxIsChecked() {
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public SuperTextView setCheckBoxChecked(boolean checked) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
        return this;
    }

    public SuperTextView setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
        return this;
    }

    public boolean getSwitchIsChecked() {
        return mSwitch != null && mSwitch.isChecked();
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        return setSwitchIsChecked(checked, true);
    }

    /** Sets the switch; with isTriggerListener false the change listener is not told. */
    public SuperTextView setSwitchIsChecked(boolean checked, boolean isTriggerListener) {
        if (mSwitch != null) {
            CompoundButton.OnCheckedChangeListener listener = mSwitchListener;
            if (!isTriggerListener) {
                mSwitchListener = null;
            }
            mSwitch.setChecked(checked);
            mSwitchListener = listener;
        }
        return this;
    }
}
