/*
 * Binds the dialog_param_tts layout: a RecyclerView list, a cancel container, and text views for
 * cancel, confirm, delete, edit, the selection count and the title. The inflate overloads produce
 * the root and pass it to bind, which checks eight ids in turn and returns a binding only if every
 * one is found. A missing id ends the checks at once and is reported by name in a
 * NullPointerException, so later ids are never looked up.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogParamTtsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final RecyclerView rvTts;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirmSelect;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and every field is set from a successful
   * lookup.
   */
  private DialogParamTtsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCancel,
      @NonNull RecyclerView rvTts, @NonNull TextView tvCancel, @NonNull TextView tvConfirmSelect,
      @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull TextView tvSelectNum,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llCancel = llCancel;
    this.rvTts = rvTts;
    this.tvCancel = tvCancel;
    this.tvConfirmSelect = tvConfirmSelect;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvSelectNum = tvSelectNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParamTtsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParamTtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used only for layout params during inflation; the root is attached on
    // the next line, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_param_tts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParamTtsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order, and the first one that fails decides
      // which id the error names.
      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.rv_tts;
      RecyclerView rvTts = ViewBindings.findChildViewById(rootView, id);
      if (rvTts == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm_select;
      TextView tvConfirmSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmSelect == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_select_num;
      TextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after all eight
      // lookups have succeeded.
      return new DialogParamTtsBinding((LinearLayout) rootView, llCancel, rvTts, tvCancel,
          tvConfirmSelect, tvDelete, tvEdit, tvSelectNum, tvTitle);
    }
    // getResourceName turns the int id into a readable name, such as com.zg.ailookapp:id/tv_edit,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
