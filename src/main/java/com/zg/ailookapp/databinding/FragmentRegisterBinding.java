/*
 * Binds the fragment_register layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up twenty-one child views by id and passes them, with the root, to the
 * private constructor. Because the constructor is reached only after every lookup succeeds, each
 * public field of a finished instance is non-null. A missing view stops binding with a
 * NullPointerException naming the first absent id. A root that is not a LinearLayout fails the
 * cast in bind.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.button.CountDownButton;
import com.xuexiang.xui.widget.edittext.ClearEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegisterConfirm;

  @NonNull
  public final EditText etRegisterAgain;

  @NonNull
  public final EditText etRegisterMsg;

  @NonNull
  public final ClearEditText etRegisterName;

  @NonNull
  public final ClearEditText etRegisterPhone;

  @NonNull
  public final EditText etRegisterPwd;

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
  public final CheckBox rbAgree;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final SuperTextView tvCodeLogin;

  @NonNull
  public final TextView tvGotoPrivacy;

  @NonNull
  public final TextView tvGotoUser;

  @NonNull
  public final CountDownButton tvRegisterGetMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so instances come only from bind. Several neighbouring parameters share a type
   * (etRegisterAgain and etRegisterMsg are both EditText), so a reordering here must be mirrored
   * in bind's new-expression or fields would silently point at the wrong views.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegisterConfirm,
      @NonNull EditText etRegisterAgain, @NonNull EditText etRegisterMsg,
      @NonNull ClearEditText etRegisterName, @NonNull ClearEditText etRegisterPhone,
      @NonNull EditText etRegisterPwd, @NonNull ImageView ivLook1, @NonNull ImageView ivLook2,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull XUILinearLayout llMsg,
      @NonNull CheckBox rbAgree, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull SuperTextView tvCodeLogin, @NonNull TextView tvGotoPrivacy,
      @NonNull TextView tvGotoUser, @NonNull CountDownButton tvRegisterGetMsg,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle1, @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.btnRegisterConfirm = btnRegisterConfirm;
    this.etRegisterAgain = etRegisterAgain;
    this.etRegisterMsg = etRegisterMsg;
    this.etRegisterName = etRegisterName;
    this.etRegisterPhone = etRegisterPhone;
    this.etRegisterPwd = etRegisterPwd;
    this.ivLook1 = ivLook1;
    this.ivLook2 = ivLook2;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llMsg = llMsg;
    this.rbAgree = rbAgree;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvCodeLogin = tvCodeLogin;
    this.tvGotoPrivacy = tvGotoPrivacy;
    this.tvGotoUser = tvGotoUser;
    this.tvRegisterGetMsg = tvRegisterGetMsg;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no parent to build its layout
    // params against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned View is the layout's own root rather
    // than parent; a non-null parent only supplies layout params, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws a NullPointerException
      // before binding starts; the one-argument overload never gets here because it passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks straight to the error code after this block; falling off its end
    // cannot happen because its last statement returns.
    missingId: {
      // Lookups run in this fixed order and id is overwritten before each, so only the first
      // missing view is reported; if btn_register_confirm and et_register_again are found but
      // et_register_msg is not, the break leaves id equal to R.id.et_register_msg and later
      // lookups are skipped.
      id = R.id.btn_register_confirm;
      Button btnRegisterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterConfirm == null) {
        break missingId;
      }

      id = R.id.et_register_again;
      EditText etRegisterAgain = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterAgain == null) {
        break missingId;
      }

      id = R.id.et_register_msg;
      EditText etRegisterMsg = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterMsg == null) {
        break missingId;
      }

      id = R.id.et_register_name;
      ClearEditText etRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterName == null) {
        break missingId;
      }

      id = R.id.et_register_phone;
      ClearEditText etRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPhone == null) {
        break missingId;
      }

      id = R.id.et_register_pwd;
      EditText etRegisterPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPwd == null) {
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

      id = R.id.rb_agree;
      CheckBox rbAgree = ViewBindings.findChildViewById(rootView, id);
      if (rbAgree == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_code_login;
      SuperTextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.tv_goto_privacy;
      TextView tvGotoPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_goto_user;
      TextView tvGotoUser = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoUser == null) {
        break missingId;
      }

      id = R.id.tv_register_get_msg;
      CountDownButton tvRegisterGetMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterGetMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views; a root of any type other than
      // LinearLayout still throws ClassCastException here.
      return new FragmentRegisterBinding((LinearLayout) rootView, btnRegisterConfirm,
          etRegisterAgain, etRegisterMsg, etRegisterName, etRegisterPhone, etRegisterPwd, ivLook1,
          ivLook2, ll1, ll2, llMsg, rbAgree, tv1, tv2, tvCodeLogin, tvGotoPrivacy, tvGotoUser,
          tvRegisterGetMsg, tvTitle, tvTitle1, tvUserAgreement);
    }
    // id still holds the lookup that came back null; getResourceName turns it into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
