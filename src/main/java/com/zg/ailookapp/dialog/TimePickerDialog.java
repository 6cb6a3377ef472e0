/*
 * Lets the user pick a year, month, day and optionally hour and minute with NumberPickers, and
 * delivers the choice as a formatted string. newInstance stores OPEN_EDIT and "type" in the
 * arguments, which must be present because onViewCreated and onStart read them. onViewCreated sets
 * each picker's range and visibility for the type. Changes to year or month go through
 * onValueChange, which resizes the day range to the chosen month. Confirm copies the pickers into
 * a Calendar, checks it against now and passes a type-specific string to the IRes callback set by
 * setIRes.
 */
package com.zg.ailookapp.dialog;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.zg.ailookapp.R;
import com.zg.ailookapp.utils.BackUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {
    /**
     * Receives the result on confirm; while it is null, confirm only dismisses.
     */
    private IRes mIRes;
    private final static String OPEN_EDIT = "OPEN_EDIT";
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    // 0：日期时间，1：日期，2：日期（滚轮样式），其他：年月
    private int type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_date_time_picker, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Corners and padding are applied to the window's root view rather than to the inflated
        // layout, so the rounded background covers the whole dialog.
        View view=contentView.getRootView();
        BackUtils.allRoundedCorner(view, 12, getContext().getColor(R.color.cornerColor));
        view.getLayoutParams();

        view.setPadding(0, 0, 0, 0);
        Calendar calendar = Calendar.getInstance();
        yearPicker = contentView.findViewById(R.id.number_picker_year);
        monthPicker = contentView.findViewById(R.id.number_picker_month);
        datePicker = contentView.findViewById(R.id.number_picker_date);
        hourPicker = contentView.findViewById(R.id.number_picker_hour);
        minutePicker = contentView.findViewById(R.id.number_picker_minute);
        // Only when OPEN_EDIT is true are the pickers' focus rules changed; otherwise the layout's
        // settings stay in force.
        boolean is_open_edit = getArguments().getBoolean(OPEN_EDIT);
        if (is_open_edit) {
            yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            datePicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
            minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
        }
        yearPicker.setContentDescription("年");
        monthPicker.setContentDescription("月");
        datePicker.setContentDescription("日");

        // 设置Year选择器
        int currentYear = calendar.get(Calendar.YEAR);
        // Gives eleven selectable years, centred on the current year; type 2 replaces this range
        // further down.
        yearPicker.setMinValue(currentYear - 5);
        yearPicker.setMaxValue(currentYear + 5);
        yearPicker.setValue(currentYear);
        yearPicker.setWrapSelectorWheel(true);
        // 设置Month选择器
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH is zero-based, so one is added here and the confirm handler subtracts it
        // again.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        monthPicker.setWrapSelectorWheel(true);
        // 设置Date选择器
        datePicker.setMinValue(1);
        // The initial day range fits the current month, for example 28 or 29 in February;
        // onValueChange recomputes it later.
        datePicker.setMaxValue(calendar.getActualMaximum(Calendar.DATE));
        datePicker.setValue(calendar.get(Calendar.DATE));
        datePicker.setWrapSelectorWheel(true);

        //隐藏时间
        type=getArguments().getInt("type");
        // In every mode except 0, the hour and minute pickers are left unconfigured; confirm still
        // copies their values into the Calendar, but the output formats for these modes omit the
        // time.
        if (type==1){
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
            TextView textViewHour=(TextView)contentView.findViewById(R.id.text_view_hour);
            textViewHour.setVisibility(View.GONE);
        }else if(type==0){
            // 设置Hour选择器
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            // Starts one hour ahead. At 23:xx the lenient Calendar rolls to the next day and shows
            // hour 0; the year, month and date pickers follow the rolled date.
            calendar.set(Calendar.HOUR_OF_DAY, currentHour + 1);
            yearPicker.setValue(calendar.get(Calendar.YEAR));
            monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
            // The roll may cross into a month of a different length, so the day range is rebuilt
            // from the rolled date before the day is set.
            datePicker.setMaxValue(calendar.getActualMaximum(Calendar.DATE));
            datePicker.setValue(calendar.get(Calendar.DATE));
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            hourPicker.setWrapSelectorWheel(true);
            // 设置Minute选择器
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(59);
            // Minutes are kept from now, so opening at 14:37 presets 15:37.
            minutePicker.setValue(calendar.get(Calendar.MINUTE));
            minutePicker.setWrapSelectorWheel(true);
        }else if (type==2){
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
            TextView textViewHour=(TextView)contentView.findViewById(R.id.text_view_hour);
            textViewHour.setVisibility(View.GONE);
            TextView textViewYear = contentView.findViewById(R.id.text_view_year);
            TextView textViewMonth = contentView.findViewById(R.id.text_view_month);
            TextView textViewDate = contentView.findViewById(R.id.text_view_date);
            textViewYear.setVisibility(View.GONE);
            textViewMonth.setVisibility(View.GONE);
            textViewDate.setVisibility(View.GONE);

            List<String> dayList = new ArrayList<>();
            // Produces one label per year from 1925 up to two years after the current year, so the
            // array length equals max minus min plus one, as setDisplayedValues requires for this
            // range.
            for (int i = 1925; i <= currentYear+2; i++) {
                dayList.add(i + "年");
            }
            String[] days = dayList.toArray(new String[0]);
            yearPicker.setMinValue(1925);
            yearPicker.setMaxValue(currentYear+2);
            yearPicker.setDisplayedValues(days);
            // With displayed values set, the value is still the year number; the picker maps it to
            // label index value minus 1925.
            yearPicker.setValue(currentYear);

            int max = days.length - 1;
            int step =currentYear+2 -1925;
            Log.i("zxd", "onViewCreated: "+step+" "+max);
            List<String> monthList = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                monthList.add(i + "月");
            }
            String[] months= monthList.toArray(new String[0]);
            // The twelve labels line up with the 1 to 12 range set earlier.
            monthPicker.setDisplayedValues(months);
            List<String> dayList2 = new ArrayList<>();
            // Day labels are built for the current month only; onValueChange rebuilds them
            // whenever year or month changes.
            for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
                dayList2.add(i + "日");
            }
            String[] days2= dayList2.toArray(new String[0]);
            datePicker.setDisplayedValues(days2);

            // setSelectionDividerHeight exists only from API 29, so older devices keep the default
            // divider.
            if (Build.VERSION.SDK_INT>=29){
                yearPicker.setSelectionDividerHeight(0);
            }
            if (Build.VERSION.SDK_INT>=29){
                monthPicker.setSelectionDividerHeight(0);
            }
            if (Build.VERSION.SDK_INT>=29){
                datePicker.setSelectionDividerHeight(0);
            }
            // The cast requires each picker's parent in the layout to be a LinearLayout; a weight
            // of 1 splits the row evenly among the three pickers.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) yearPicker.getLayoutParams();
            params1.weight = 1;
            yearPicker.setLayoutParams(params1);
            centerNumberPicker(yearPicker);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) monthPicker.getLayoutParams();
            params2.weight = 1;
            monthPicker.setLayoutParams(params2);
            centerNumberPicker(monthPicker);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
            params3.weight = 1;
            datePicker.setLayoutParams(params3);
            centerNumberPicker(datePicker);
            // Posting defers the relayout until after the current pass, so the new weights and
            // centring take effect once the views are attached.
            yearPicker.post(() -> {
                yearPicker.requestLayout();
                yearPicker.invalidate();
            });

            monthPicker.post(() -> {
                monthPicker.requestLayout();
                monthPicker.invalidate();
            });

            datePicker.post(() -> {
                datePicker.requestLayout();
                datePicker.invalidate();
            });

        }else {
            // Any other type shows only year and month, with the day picker and its label hidden.
            datePicker.setVisibility(View.GONE);
            hourPicker.setVisibility(View.GONE);
            minutePicker.setVisibility(View.GONE);
            TextView textViewHour=(TextView)contentView.findViewById(R.id.text_view_hour);
            textViewHour.setVisibility(View.GONE);
            TextView textViewDate=(TextView)contentView.findViewById(R.id.text_view_date);
            textViewDate.setVisibility(View.GONE);
        }

        // Only year and month drive other pickers, because only they can change the month's
        // length.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);

        contentView.findViewById(R.id.button_confirm).setOnClickListener(v -> {
            Log.i("zxd", "日期时间: "+String.format(Locale.CHINA, "%d-%d-%d %d:%d", yearPicker.getValue(), monthPicker.getValue(), datePicker.getValue(), hourPicker.getValue(), minutePicker.getValue()));
            // The Calendar from dialog creation is reused, so seconds and milliseconds keep their
            // values from when the dialog opened and appear in the "HH:mm:ss" output.
            calendar.set(Calendar.YEAR, yearPicker.getValue());
            calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
            // The day range follows the chosen month through onValueChange, so the day set here
            // stays within that month instead of rolling into the next one.
            calendar.set(Calendar.DATE, datePicker.getValue());
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormatYM = new SimpleDateFormat("yyyy-MM");
            Date date=calendar.getTime();

                // True only when the picked moment is strictly later than now; the preset one hour
                // ahead passes unless the dialog stays open for over an hour.
                if (dateCompare(date)){
                    if (mIRes != null) {
                        if(type==0){
                            mIRes.onResult(simpleDateFormat.format(calendar.getTime()));
                        }else if(type==1||type==2){
                            mIRes.onResult(simpleDateFormatYMD.format(calendar.getTime()));
                        }else {
                            mIRes.onResult(simpleDateFormatYM.format(calendar.getTime()));
                        }
                    }
                }else{
                    // Only type 0 rejects a past time, showing a toast and sending an empty
                    // string; the other types send the same string in both branches.
                    if(type==0){
                        Toast.makeText(getActivity(), "预约时间不能早于当前时间!",Toast.LENGTH_SHORT).show();
                        if (mIRes != null){
                            mIRes.onResult("");
                        }
                    }else if(type==1||type==2){
                        if (mIRes != null){
                            mIRes.onResult(simpleDateFormatYMD.format(calendar.getTime()));
                        }
                    }else {
                        if (mIRes != null){
                            mIRes.onResult(simpleDateFormatYM.format(calendar.getTime()));
                        }
                    }
                }

            // Runs in every path, so the dialog closes even when the time was rejected.
            dismiss();
        });
        //取消
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(v-> dismiss());
    }

/**
 * Swaps a picker's labels while muting its description: it blanks the description, clears the old
 * labels before setting the new ones, announces a text change, then resets the description to
 * null. newValues must cover the picker's whole range, and a null picker is ignored.
 */
public static void quietRefreshValues(NumberPicker picker, String[] newValues) {
    if (picker == null) return;

    picker.getValue();

    // 清空内容描述
    picker.setContentDescription("");

    // 清除展示值
    picker.setDisplayedValues(null);

    picker.setDisplayedValues(newValues);

    picker.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);

    // 恢复描述
    picker.setContentDescription(null);
}


/**
 * For each non-null picker, blanks the description, sends a focus-cleared event and reports a
 * subtree content change; unlike quietRefreshValues it leaves the description empty afterwards.
 */
public static void clearAccessibilityCache(NumberPicker... pickers) {
    for (NumberPicker picker : pickers) {
        if (picker != null) {
            picker.setContentDescription("");
            picker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
            picker.notifySubtreeAccessibilityStateChanged(
                    picker,
                    picker,
                    AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE
            );
        }
    }
}

/**
 * Records the first picker holding accessibility focus and its value, clears every picker's
 * description, then re-announces focus and re-applies the value. Every element must be non-null
 * here, unlike clearAccessibilityCache, which skips nulls.
 */
public static void clearCacheAndKeepFocus(NumberPicker... pickers) {
    NumberPicker focusedPicker = null;
    int focusedValue = -1;

    for (NumberPicker picker : pickers) {
        if (picker.isAccessibilityFocused()) {
            focusedPicker = picker;
            focusedValue = picker.getValue();
            break;
        }
    }

    for (NumberPicker picker : pickers) {
        picker.setContentDescription("");
        picker.notifySubtreeAccessibilityStateChanged(picker, picker, AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE);
    }

    if (focusedPicker != null) {
        NumberPicker finalFocusedPicker = focusedPicker;
        int finalFocusedValue = focusedValue;
        // Posting lets the subtree change notifications go out before the focus event and setValue
        // run.
        focusedPicker.post(() -> {
            finalFocusedPicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            finalFocusedPicker.setValue(finalFocusedValue);  // 重设值以更新无障碍焦点
        });
    }
}

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // 获取当前的年月并实例化Calendar对象
        String dateString = String.format(Locale.CHINA, "%d-%d", yearPicker.getValue(), monthPicker.getValue());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 通过Calendar去获取对应月份最大天数
        if (yearPicker == picker || monthPicker == picker) {
            // The date picker is hidden from accessibility while its range changes. It is
            // re-enabled once the range has been updated.
            datePicker.setImportantForAccessibility(NumberPicker.IMPORTANT_FOR_ACCESSIBILITY_NO);
            datePicker.setContentDescription("");
            datePicker.notifySubtreeAccessibilityStateChanged(
                    datePicker,
                    datePicker,
                    AccessibilityEvent.CONTENT_CHANGE_TYPE_SUBTREE
            );
            int currentDate=datePicker.getValue();
            int maxDate=calendar.getActualMaximum(Calendar.DATE);
            // In type 2 the old day labels are cleared before the range changes, so the picker
            // never pairs a new maximum with a label array built for another month's length.
            if(type==2){
                datePicker.setDisplayedValues(null);
            }
            datePicker.setMaxValue(maxDate);

            // 修复超范围的值
            datePicker.setValue(Math.min(currentDate, maxDate));
            if(type==2){
                List<String> dayList2 = new ArrayList<>();
                // Rebuilds one label per day of the new month, for example 29 labels for a
                // leap-year February.
                for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
                    dayList2.add(i + "日");
                }
                String[] days2= dayList2.toArray(new String[0]);
                datePicker.setDisplayedValues(days2);

            }
            datePicker.setImportantForAccessibility(NumberPicker.IMPORTANT_FOR_ACCESSIBILITY_YES);

        }
    }

    /**
     * Leaves "type" unset, which onViewCreated and onStart read as 0.
     */
    public static TimePickerDialog newInstance(boolean is_open_edit) {
        Bundle args = new Bundle();
        args.putBoolean(OPEN_EDIT, is_open_edit);
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setArguments(args);
        return timePickerDialog;
    }
    public static TimePickerDialog newInstance(boolean is_open_edit,int type) {
        Bundle args = new Bundle();
        args.putBoolean(OPEN_EDIT, is_open_edit);
        args.putInt("type", type);
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setArguments(args);
        return timePickerDialog;
    }

    /** 时间比较 */
    public static boolean dateCompare(Date lastDate){
        Date todayDate=new Date(System.currentTimeMillis());
        if (todayDate.compareTo(lastDate)<0){
            return true;
        }else{
            return false;
        }
    }

    public interface IRes{
        /**
         * Receives the formatted pick, or an empty string when a type 0 time is rejected.
         */
        void onResult(String res);
    }

    /**
     * The callback is held only in a field, not in the arguments, so a fragment recreated by the
     * system starts with it null.
     */
    public void setIRes(IRes res){
        this.mIRes = res;
    }

    /**
     * Centres the text of TextView children and of TextViews one level deeper, centres
     * LinearLayout children, and hides the divider on API 29 and later. Any exception is
     * swallowed, so a picker whose children differ keeps whatever changes were applied before the
     * error.
     */
    private void centerNumberPicker(NumberPicker numberPicker) {
        try {
            int childCount = numberPicker.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = numberPicker.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER); // 显式设置对齐方式
                }
                if (child instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) child;
                    if (viewGroup instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) viewGroup;
                        linearLayout.setGravity(Gravity.CENTER);
                    }
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View childView = viewGroup.getChildAt(j);
                        if (childView instanceof TextView) {
                            TextView tv = (TextView) childView;
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }
                    }
                }
            }

            if (Build.VERSION.SDK_INT>=29){
                numberPicker.setSelectionDividerHeight(0);
            }
        } catch (Exception e) {
                // 忽略异常
        }
    }
private void setNumberPickerTextAlign(NumberPicker picker) {
    try {
        // Reads the picker's private paint field by name to centre the text drawn on the wheel; if
        // the lookup fails, the stack trace is printed and the child loop below is skipped.
        Field mSelectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
        mSelectorWheelPaintField.setAccessible(true);
        Paint paint = (Paint) mSelectorWheelPaintField.get(picker);
        paint.setTextAlign(Paint.Align.CENTER);
        for(int i=0;i<picker.getChildCount();i++){
            View child = picker.getChildAt(i);
            if (child instanceof TextView){
                ((TextView)child).setGravity(Gravity.CENTER);
                ((TextView)child).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

}
    @Override
    public void onStart() {
        // Sizing happens here because the dialog's window exists only once the dialog has started.
        super.onStart();

        //大小
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();


        // Reads the same argument as the field set in onViewCreated; type 2 docks at the bottom,
        // and every other type is centred.
        int type=getArguments().getInt("type");
        if(type==2){
            params.gravity = Gravity.BOTTOM;
        }else{
            params.gravity = Gravity.CENTER;
        }

        params.horizontalMargin = 0.f;
        params.verticalMargin = 0.f;
        // This width is replaced by the setLayout call below, which decides the final width per
        // type.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(type==2){
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
            // set the layout to be 80% of screen width
            int dialogWidth = (int)(metrics.widthPixels* 0.8);
            getDialog().getWindow().setLayout(dialogWidth,WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }
}
