/*
 * Binds the fragment_forget layout to typed fields, including library widgets and a widget from
 * the app's own package. inflate builds the view tree and hands its root to bind. bind looks up
 * thirteen required views one by one and passes them, with the root, to the private constructor.
 * Lookups run in a fixed order, and the first missing view stops the whole bind. The caller then
 * gets a NullPointerException naming that view's id instead of a binding with gaps.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.AccessibleCountDownButton;

public final class FragmentForgetBinding implements ViewBinding {
  /**
   * The inflated root. bind casts the given view to LinearLayout, so a layout with any other root
   * class cannot produce a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnForgetConfirm;

  @NonNull
  public final EditText etForgetAgain;

  @NonNull
  public final EditText etForgetMsg;

  @NonNull
  public final ClearEditText etForgetPhone;

  @NonNull
  public final EditText etForgetPwd;

  @NonNull
  public final ImageView ivLook1;

  @NonNull
  public final ImageView ivLook2;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final XUILinearLayout llMsg;

  @NonNull
  public final SuperTextView tvCodeLogin;

  @NonNull
  public final AccessibleCountDownButton tvForgetGetMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: only bind builds instances, after every lookup has returned a non-null view. Each
   * field is final and is assigned exactly once here.
   */
  private FragmentForgetBinding(@NonNull LinearLayout rootView, @NonNull Button btnForgetConfirm,
      @NonNull EditText etForgetAgain, @NonNull EditText etForgetMsg,
      @NonNull ClearEditText etForgetPhone, @NonNull EditText etForgetPwd,
      @NonNull ImageView ivLook1, @NonNull ImageView ivLook2, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull XUILinearLayout llMsg,
      @NonNull SuperTextView tvCodeLogin, @NonNull AccessibleCountDownButton tvForgetGetMsg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnForgetConfirm = btnForgetConfirm;
    this.etForgetAgain = etForgetAgain;
    this.etForgetMsg = etForgetMsg;
    this.etForgetPhone = etForgetPhone;
    this.etForgetPwd = etForgetPwd;
    this.ivLook1 = ivLook1;
    this.ivLook2 = ivLook2;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llMsg = llMsg;
    this.tvCodeLogin = tvCodeLogin;
    this.tvForgetGetMsg = tvForgetGetMsg;
    this.tvTitle = tvTitle;
  }

  /**
   * Covariant override: returns the root as a LinearLayout, where ViewBinding.getRoot declares a
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching. The layout's root then gets no layout params
   * from a parent.
   */
  @NonNull
  public static FragmentForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than the parent. The parent argument is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_forget, parent, false);
    // Attaching is done manually after inflating. A null parent together with attachToParent true
    // throws a NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgetBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // Each step writes its id before searching. On a break, the shared id therefore names the view
    // that was not found. Reaching the return means all thirteen were found.
    missingId: {
      id = R.id.btn_forget_confirm;
      Button btnForgetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnForgetConfirm == null) {
        break missingId;
      }

      id = R.id.et_forget_again;
      EditText etForgetAgain = ViewBindings.findChildViewById(rootView, id);
      if (etForgetAgain == null) {
        break missingId;
      }

      id = R.id.et_forget_msg;
      EditText etForgetMsg = ViewBindings.findChildViewById(rootView, id);
      if (etForgetMsg == null) {
        break missingId;
      }

      id = R.id.et_forget_phone;
      // findChildViewById is generic, and the result is cast to the declared type on assignment. A
      // view with this id but of another class throws a ClassCastException here instead of
      // breaking out with the missing-view message.
      ClearEditText etForgetPhone = ViewBindings.findChildViewById(rootView, id);
      if (etForgetPhone == null) {
        break missingId;
      }

      id = R.id.et_forget_pwd;
      EditText etForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (etForgetPwd == null) {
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

      id = R.id.ll_msg;
      XUILinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.tv_code_login;
      SuperTextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.tv_forget_get_msg;
      // The same cast applies to this app widget: the id must belong to an
      // AccessibleCountDownButton or one of its subclasses.
      AccessibleCountDownButton tvForgetGetMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetGetMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after every lookup has succeeded.
      return new FragmentForgetBinding((LinearLayout) rootView, btnForgetConfirm, etForgetAgain,
          etForgetMsg, etForgetPhone, etForgetPwd, ivLook1, ivLook2, ll1, ll2, llMsg, tvCodeLogin,
          tvForgetGetMsg, tvTitle);
    }
    // Converts the numeric id into its full resource name for the message. For example, if
    // iv_look1 is missing, the message names that id even when later ids are missing too, because
    // the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
