/*
 * Holds typed references to the root LinearLayout and thirteen required child views of the
 * fragment_update_pwd layout. A caller gets an instance either from inflate, which builds the
 * layout and passes the new root to bind, or by calling bind on a view tree that already exists.
 * bind looks up each child id once and stores the result in a public final field, so the
 * references never change after construction. If any listed id is absent, bind throws and no
 * partly filled object is returned.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.ValidatorEditText;
import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.AccessibleCountDownButton;

public final class FragmentUpdatePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdatePwdConfirm;

  @NonNull
  public final EditText etRegisterMsg;

  @NonNull
  public final ValidatorEditText etUpdatePwdAgain;

  @NonNull
  public final EditText etUpdatePwdOldPwd;

  @NonNull
  public final ValidatorEditText etUpdatePwdPwd;

  @NonNull
  public final ImageView ivLook1;

  @NonNull
  public final ImageView ivLook2;

  @NonNull
  public final ImageView ivLook3;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final AccessibleCountDownButton tvRegisterGetMsg;

  private FragmentUpdatePwdBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpdatePwdConfirm, @NonNull EditText etRegisterMsg,
      @NonNull ValidatorEditText etUpdatePwdAgain, @NonNull EditText etUpdatePwdOldPwd,
      @NonNull ValidatorEditText etUpdatePwdPwd, @NonNull ImageView ivLook1,
      @NonNull ImageView ivLook2, @NonNull ImageView ivLook3, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull LinearLayout ll3, @NonNull LinearLayout llMsg,
      @NonNull AccessibleCountDownButton tvRegisterGetMsg) {
    this.rootView = rootView;
    this.btnUpdatePwdConfirm = btnUpdatePwdConfirm;
    this.etRegisterMsg = etRegisterMsg;
    this.etUpdatePwdAgain = etUpdatePwdAgain;
    this.etUpdatePwdOldPwd = etUpdatePwdOldPwd;
    this.etUpdatePwdPwd = etUpdatePwdPwd;
    this.ivLook1 = ivLook1;
    this.ivLook2 = ivLook2;
    this.ivLook3 = ivLook3;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.llMsg = llMsg;
    this.tvRegisterGetMsg = tvRegisterGetMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. With true, inflate would return the
    // parent instead of the new root, and bind needs the root, so attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_update_pwd, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order and stop at the first null, so at most one missing id is
      // reported even when several are absent.
      id = R.id.btn_update_pwd_confirm;
      Button btnUpdatePwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePwdConfirm == null) {
        break missingId;
      }

      id = R.id.et_register_msg;
      EditText etRegisterMsg = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterMsg == null) {
        break missingId;
      }

      id = R.id.et_update_pwd_again;
      ValidatorEditText etUpdatePwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (etUpdatePwdAgain == null) {
        break missingId;
      }

      id = R.id.et_update_pwd_old_pwd;
      EditText etUpdatePwdOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etUpdatePwdOldPwd == null) {
        break missingId;
      }

      id = R.id.et_update_pwd_pwd;
      ValidatorEditText etUpdatePwdPwd = ViewBindings.findChildViewById(rootView, id);
      if (etUpdatePwdPwd == null) {
        break missingId;
      }

      id = R.id.iv_look1;
      ImageView ivLook1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLook1 == null) {
        break missingId;
      }

      id = R.id.iv_look2;
      ImageView ivLook2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLook2 == null) {
        break missingId;
      }

      id = R.id.iv_look3;
      ImageView ivLook3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLook3 == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.tv_register_get_msg;
      // The lookup's generic return type is narrowed to AccessibleCountDownButton by this
      // assignment, so a view of another class under this id fails here with ClassCastException.
      AccessibleCountDownButton tvRegisterGetMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterGetMsg == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout. Any other root type fails with
      // ClassCastException, and only after every child lookup has succeeded.
      return new FragmentUpdatePwdBinding((LinearLayout) rootView, btnUpdatePwdConfirm,
          etRegisterMsg, etUpdatePwdAgain, etUpdatePwdOldPwd, etUpdatePwdPwd, ivLook1, ivLook2,
          ivLook3, ll1, ll2, ll3, llMsg, tvRegisterGetMsg);
    }
    // Example: if every view up to et_update_pwd_old_pwd is found but that one is missing, id
    // still holds R.id.et_update_pwd_old_pwd. getResourceName turns it into a name of the form
    // "package:id/et_update_pwd_old_pwd", which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
