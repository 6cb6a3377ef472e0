/*
 * Holds typed references to the views of the dialog_convert_loading layout, so callers can reach
 * them without doing their own lookups. Either inflate overload produces the root view and passes
 * it to bind. bind looks up each required child by id and builds the binding, or throws if one is
 * missing. The binding keeps no state beyond its final view fields, which are fixed at
 * construction. bind can also be called directly on a root view that was inflated elsewhere.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogConvertLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final FrameLayout fl9;

  @NonNull
  public final View gap3;

  @NonNull
  public final ImageView ivCancle;

  @NonNull
  public final ImageView ivConvertLoading;

  @NonNull
  public final LinearLayout ll00;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvText;

  private DialogConvertLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk,
      @NonNull FrameLayout fl9, @NonNull View gap3, @NonNull ImageView ivCancle,
      @NonNull ImageView ivConvertLoading, @NonNull LinearLayout ll00, @NonNull TextView tvName,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.fl9 = fl9;
    this.gap3 = gap3;
    this.ivCancle = ivCancle;
    this.ivConvertLoading = ivConvertLoading;
    this.ll00 = ll00;
    this.tvName = tvName;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConvertLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConvertLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent, when given, only supplies layout
    // parameters. Attaching happens below, which means attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_convert_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConvertLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labelled block leaves in id the first
    // required view that was not found, checked in the order btn_ok, fl9, gap3, iv_cancle,
    // iv_convert_loading, tv_name, tv_text.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.fl9;
      FrameLayout fl9 = ViewBindings.findChildViewById(rootView, id);
      if (fl9 == null) {
        break missingId;
      }

      id = R.id.gap3;
      View gap3 = ViewBindings.findChildViewById(rootView, id);
      if (gap3 == null) {
        break missingId;
      }

      id = R.id.iv_cancle;
      ImageView ivCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivCancle == null) {
        break missingId;
      }

      id = R.id.iv_convert_loading;
      ImageView ivConvertLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivConvertLoading == null) {
        break missingId;
      }

      // ll00 is not searched for: it is the root itself cast, so ll00 and getRoot() return the
      // same object, and a root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout ll00 = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new DialogConvertLoadingBinding((LinearLayout) rootView, btnOk, fl9, gap3, ivCancle,
          ivConvertLoading, ll00, tvName, tvText);
    }
    // getResourceName gives the full package:type/name form of the missing id, so the message
    // points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
