/*
 * Binds the dialog_fragment_date_time_picker layout. Its ConstraintLayout root holds five
 * NumberPicker views for year, month, date, hour and minute, TextView labels for year, month, date
 * and hour but not minute, a title TextView, a confirm Button, a cancel ImageView and a
 * LinearLayout. The inflate overloads create the root and hand it to bind. bind resolves thirteen
 * required children by id and constructs the binding only when all of them are present. The
 * binding only exposes the views as final fields; it sets no picker values, ranges or listeners.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogFragmentDateTimePickerBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, so bind casts to that type and getRoot returns it. A layout
   * with any other root type fails at the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout itemLinearLayout;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Each picker is bound on its own; this class sets no values or ranges and makes no links
   * between the pickers.
   */
  @NonNull
  public final NumberPicker numberPickerDate;

  @NonNull
  public final NumberPicker numberPickerHour;

  @NonNull
  public final NumberPicker numberPickerMinute;

  @NonNull
  public final NumberPicker numberPickerMonth;

  @NonNull
  public final NumberPicker numberPickerYear;

  @NonNull
  public final TextView pickTimeTitle;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewHour;

  @NonNull
  public final TextView textViewMonth;

  @NonNull
  public final TextView textViewYear;

  private DialogFragmentDateTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonConfirm, @NonNull LinearLayout itemLinearLayout,
      @NonNull ImageView ivCancel, @NonNull NumberPicker numberPickerDate,
      @NonNull NumberPicker numberPickerHour, @NonNull NumberPicker numberPickerMinute,
      @NonNull NumberPicker numberPickerMonth, @NonNull NumberPicker numberPickerYear,
      @NonNull TextView pickTimeTitle, @NonNull TextView textViewDate,
      @NonNull TextView textViewHour, @NonNull TextView textViewMonth,
      @NonNull TextView textViewYear) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.itemLinearLayout = itemLinearLayout;
    this.ivCancel = ivCancel;
    this.numberPickerDate = numberPickerDate;
    this.numberPickerHour = numberPickerHour;
    this.numberPickerMinute = numberPickerMinute;
    this.numberPickerMonth = numberPickerMonth;
    this.numberPickerYear = numberPickerYear;
    this.pickTimeTitle = pickTimeTitle;
    this.textViewDate = textViewDate;
    this.textViewHour = textViewHour;
    this.textViewMonth = textViewMonth;
    this.textViewYear = textViewYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters. The addView
    // below does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDateTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a break leaves the first missing one. The lookups run
    // button_confirm, item_linear_layout, iv_cancel, then the date, hour, minute, month and year
    // pickers, then pick_time_title and the four labels. So with only text_view_year absent, all
    // twelve earlier lookups succeed before the throw.
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.item_linear_layout;
      LinearLayout itemLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLinearLayout == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.number_picker_date;
      NumberPicker numberPickerDate = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerDate == null) {
        break missingId;
      }

      id = R.id.number_picker_hour;
      NumberPicker numberPickerHour = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerHour == null) {
        break missingId;
      }

      id = R.id.number_picker_minute;
      NumberPicker numberPickerMinute = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMinute == null) {
        break missingId;
      }

      id = R.id.number_picker_month;
      NumberPicker numberPickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMonth == null) {
        break missingId;
      }

      id = R.id.number_picker_year;
      NumberPicker numberPickerYear = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerYear == null) {
        break missingId;
      }

      id = R.id.pick_time_title;
      TextView pickTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickTimeTitle == null) {
        break missingId;
      }

      id = R.id.text_view_date;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.text_view_hour;
      TextView textViewHour = ViewBindings.findChildViewById(rootView, id);
      if (textViewHour == null) {
        break missingId;
      }

      id = R.id.text_view_month;
      TextView textViewMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonth == null) {
        break missingId;
      }

      id = R.id.text_view_year;
      TextView textViewYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewYear == null) {
        break missingId;
      }

      // Many arguments share a type, so the compiler would accept swapped pickers or labels. Each
      // one must sit in the constructor position of its own field.
      return new DialogFragmentDateTimePickerBinding((ConstraintLayout) rootView, buttonConfirm,
          itemLinearLayout, ivCancel, numberPickerDate, numberPickerHour, numberPickerMinute,
          numberPickerMonth, numberPickerYear, pickTimeTitle, textViewDate, textViewHour,
          textViewMonth, textViewYear);
    }
    // getResourceName expands the failing id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
