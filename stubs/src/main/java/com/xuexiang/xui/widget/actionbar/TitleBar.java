// Stand-in for XUI (com.xuexiang.xui) written for this project: title bar with a back item, a centred title and right-hand actions.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;
import com.xuexiang.xui.utils.ThemeUtils;

public class TitleBar extends ViewGroup {

    private static final int DEFAULT_HEIGHT_DP = 52;

    private final TextView mLeftText;
    private final TextView mCenterText;
    private final LinearLayout mRightLayout;
    private int mSideTextColor;
    private final int mSidePadding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        mSidePadding = (int) (12 * dp);
        int white = context.getColor(R.color.xui_title_bar_text);
        // Only these five attributes are read; XUI's TitleBar also takes others, such as
        // tb_barHeight, tb_immersive and tb_subTitleText, which this stub ignores.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        mSideTextColor = ta.getColor(R.styleable.TitleBar_tb_sideTextColor, white);
        int titleColor = ta.getColor(R.styleable.TitleBar_tb_titleTextColor, white);
        CharSequence title = ta.getText(R.styleable.TitleBar_tb_titleText);
        CharSequence leftText = ta.getText(R.styleable.TitleBar_tb_leftText);
        int leftImage = ta.getResourceId(R.styleable.TitleBar_tb_leftImageResource, 0);
        ta.recycle();

        if (getBackground() == null) {
            setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.colorPrimary, 0xFF299EE3));
        }
        setMinimumHeight((int) (DEFAULT_HEIGHT_DP * dp));

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setSingleLine();
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setTextColor(mSideTextColor);
        mLeftText.setCompoundDrawablePadding((int) (4 * dp));
        mLeftText.setPadding(mSidePadding, 0, mSidePadding, 0);
        mLeftText.setText(leftText);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mCenterText = new TextView(context);
        mCenterText.setGravity(Gravity.CENTER);
        mCenterText.setSingleLine();
        mCenterText.setEllipsize(TextUtils.TruncateAt.END);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setTextColor(titleColor);
        mCenterText.setText(title);
        addView(mCenterText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        if (leftImage != 0) {
            setLeftImageResource(leftImage);
        }
    }

    public TitleBar setTitle(CharSequence title) {
        mCenterText.setText(title);
        return this;
    }

    /** The back item at the left (its text and icon). */
    public TextView getLeftText() {
        return mLeftText;
    }

    public TitleBar setLeftImageDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mLeftText.setCompoundDrawablesRelative(drawable, null, null, null);
        return this;
    }

    public TitleBar setLeftImageResource(int resId) {
        return setLeftImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        return this;
    }

    /** Colour of the text actions, also of those added already. */
    public TitleBar setActionTextColor(int color) {
        mSideTextColor = color;
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            if (mRightLayout.getChildAt(i) instanceof TextView) {
                ((TextView) mRightLayout.getChildAt(i)).setTextColor(color);
            }
        }
        return this;
    }

    public TitleBar setTitleColor(int color) {
        mCenterText.setTextColor(color);
        return this;
    }

    /** The view that shows an added action, or null. */
    public View getViewByAction(Action action) {
        return mRightLayout.findViewWithTag(action);
    }

    /** Adds an action at the right end and returns the view that shows it. */
    public View addAction(Action action) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(mSideTextColor);
            view = text;
        }
        view.setPadding(action.leftPadding(), 0, action.rightPadding(), 0);
        view.setTag(action);
        view.setOnClickListener(action::performAction);
        mRightLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentHeight = getMinimumHeight() - getPaddingTop() - getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        }
        contentHeight = Math.max(contentHeight, 0);
        int inner = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int sideHeight = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        int sideWidth = MeasureSpec.makeMeasureSpec(inner / 2, MeasureSpec.AT_MOST);
        mLeftText.measure(sideWidth, sideHeight);
        mRightLayout.measure(sideWidth, sideHeight);
        int side = Math.max(mLeftText.getMeasuredWidth(), mRightLayout.getMeasuredWidth());
        int titleWidth = Math.max(inner - 2 * Math.max(side, mSidePadding), 0);
        mCenterText.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        View start = rtl ? mRightLayout : mLeftText;
        View end = rtl ? mLeftText : mRightLayout;
        start.layout(left, top, left + start.getMeasuredWidth(), bottom);
        end.layout(right - end.getMeasuredWidth(), top, right, bottom);
        int cw = mCenterText.getMeasuredWidth();
        int ch = mCenterText.getMeasuredHeight();
        int cl = (left + right - cw) / 2;
        int ct = (top + bottom - ch) / 2;
        mCenterText.layout(cl, ct, cl + cw, ct + ch);
    }

    /** An item on the right-hand side of the bar: an icon (getDrawable() != 0) or a text. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);

        int leftPadding();

        int rightPadding();
    }

    public abstract static class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int leftPadding() {
            return dp(12);
        }

        @Override
        public int rightPadding() {
            return dp(12);
        }
    }

    public abstract static class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int leftPadding() {
            return dp(12);
        }

        @Override
        public int rightPadding() {
            return dp(12);
        }
    }

    private static int dp(int value) {
        return (int) (value * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
