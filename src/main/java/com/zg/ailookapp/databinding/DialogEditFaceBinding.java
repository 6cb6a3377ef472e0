/*
 * Gives typed access to the dialog_edit_face layout: two EditText fields, etName and etRelation,
 * plus TextView, ImageView and LinearLayout children under a LinearLayout root. Callers inflate
 * through either overload, and both end in bind. bind resolves all eight children by id in a fixed
 * order. It either returns a binding holding every one of them or throws, naming the first id it
 * could not find. All view fields are final and set once in the private constructor, so a binding
 * can only be built through bind.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogEditFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout boxButton;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etRelation;

  @NonNull
  public final ImageView ivCancle;

  @NonNull
  public final ImageView splitHorizontal;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvName;

  private DialogEditFaceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout boxButton,
      @NonNull EditText etName, @NonNull EditText etRelation, @NonNull ImageView ivCancle,
      @NonNull ImageView splitHorizontal, @NonNull TextView tvConfirm,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.boxButton = boxButton;
    this.etName = etName;
    this.etRelation = etRelation;
    this.ivCancle = ivCancle;
    this.splitHorizontal = splitHorizontal;
    this.tvConfirm = tvConfirm;
    this.tvErrorMsg = tvErrorMsg;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new view is not attached during inflation, so parent only shapes its layout parameters.
    // The explicit addView afterwards is what attaches it, and calling with attachToParent true
    // and a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_edit_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFaceBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so breaking out leaves the missing view's id in
    // place. For example, if et_relation and tv_name are both absent, checking stops at
    // et_relation and only that id is reported.
    missingId: {
      id = R.id.box_button;
      LinearLayout boxButton = ViewBindings.findChildViewById(rootView, id);
      if (boxButton == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_relation;
      EditText etRelation = ViewBindings.findChildViewById(rootView, id);
      if (etRelation == null) {
        break missingId;
      }

      id = R.id.iv_cancle;
      ImageView ivCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivCancle == null) {
        break missingId;
      }

      id = R.id.split_horizontal;
      ImageView splitHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (splitHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a LinearLayout
      // throws ClassCastException here, after all eight children were found.
      return new DialogEditFaceBinding((LinearLayout) rootView, boxButton, etName, etRelation,
          ivCancle, splitHorizontal, tvConfirm, tvErrorMsg, tvName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
