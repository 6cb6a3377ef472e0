/*
 * Holds typed references to the views of the login layout, each looked up once by id. inflate
 * builds the hierarchy and hands it to bind. bind finds each required view in a fixed order and
 * either returns a binding over the ScrollView root or throws an exception naming the first id it
 * could not find. Every field is final and non-null once a binding exists.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.button.CountDownButton;
import com.zg.ailookapp.R;

/**
 * Binding for R.layout.activity_login.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The outermost view of the layout, cast to ScrollView in bind; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnRegisterMsgLogin;

  @NonNull
  public final EditText etRegisterMsg;

  @NonNull
  public final EditText etRegisterPhone;

  @NonNull
  public final EditText etRegisterPwd;

  @NonNull
  public final ImageView ivLook;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSms;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final LinearLayout llRegisterPwd;

  @NonNull
  public final CheckBox rbAgree;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvGotoPrivacy;

  @NonNull
  public final TextView tvGotoUser;

  @NonNull
  public final TextView tvRegister;

  /**
   * Typed as the XUI CountDownButton, so the view under tv_register_get_msg must be that widget or
   * a subclass of it.
   */
  @NonNull
  public final CountDownButton tvRegisterGetMsg;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so a binding can only come from bind, which has already checked that every view
   * exists.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull Button btnRegisterMsgLogin,
      @NonNull EditText etRegisterMsg,
      @NonNull EditText etRegisterPhone,
      @NonNull EditText etRegisterPwd,
      @NonNull ImageView ivLook,
      @NonNull ImageView ivPhone,
      @NonNull ImageView ivSms,
      @NonNull LinearLayout llMsg,
      @NonNull LinearLayout llPwd,
      @NonNull LinearLayout llRegisterPwd,
      @NonNull CheckBox rbAgree,
      @NonNull TextView tv1,
      @NonNull TextView tv2,
      @NonNull TextView tvForget,
      @NonNull TextView tvGotoPrivacy,
      @NonNull TextView tvGotoUser,
      @NonNull TextView tvRegister,
      @NonNull CountDownButton tvRegisterGetMsg,
      @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle,
      @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.btnRegisterMsgLogin = btnRegisterMsgLogin;
    this.etRegisterMsg = etRegisterMsg;
    this.etRegisterPhone = etRegisterPhone;
    this.etRegisterPwd = etRegisterPwd;
    this.ivLook = ivLook;
    this.ivPhone = ivPhone;
    this.ivSms = ivSms;
    this.llMsg = llMsg;
    this.llPwd = llPwd;
    this.llRegisterPwd = llRegisterPwd;
    this.rbAgree = rbAgree;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvForget = tvForget;
    this.tvGotoPrivacy = tvGotoPrivacy;
    this.tvGotoUser = tvGotoUser;
    this.tvRegister = tvRegister;
    this.tvRegisterGetMsg = tvRegisterGetMsg;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the root by hand, so parent must be non-null
    // whenever attachToParent is true; a null parent is fine otherwise.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this block leaves id holding
    // the view that was missing; only the first missing view is reported.
    missingId: {
      // Lookups run in this order, so reordering them changes which id the error names when
      // several views are absent.
      id = R.id.btn_register_msg_login;
      Button btnRegisterMsgLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterMsgLogin == null) {
        break missingId;
      }

      id = R.id.et_register_msg;
      EditText etRegisterMsg = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterMsg == null) {
        break missingId;
      }

      id = R.id.et_register_phone;
      EditText etRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPhone == null) {
        break missingId;
      }

      id = R.id.et_register_pwd;
      EditText etRegisterPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPwd == null) {
        break missingId;
      }

      id = R.id.iv_look;
      ImageView ivLook = ViewBindings.findChildViewById(rootView, id);
      if (ivLook == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_sms;
      ImageView ivSms = ViewBindings.findChildViewById(rootView, id);
      if (ivSms == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.ll_pwd;
      LinearLayout llPwd = ViewBindings.findChildViewById(rootView, id);
      if (llPwd == null) {
        break missingId;
      }

      id = R.id.ll_register_pwd;
      LinearLayout llRegisterPwd = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterPwd == null) {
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

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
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

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The result is assigned to a CountDownButton, so a different view type under this id throws
      // ClassCastException here rather than giving null.
      id = R.id.tv_register_get_msg;
      CountDownButton tvRegisterGetMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterGetMsg == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all twenty-one child views were found; the root must be a ScrollView or
      // this cast throws ClassCastException.
      return new ActivityLoginBinding((ScrollView) rootView, btnRegisterMsgLogin, etRegisterMsg,
          etRegisterPhone, etRegisterPwd, ivLook, ivPhone, ivSms, llMsg, llPwd, llRegisterPwd,
          rbAgree, tv1, tv2, tvForget, tvGotoPrivacy, tvGotoUser, tvRegister, tvRegisterGetMsg,
          tvSubTitle, tvTitle, tvUserAgreement);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the missing id, so a layout edit that drops or renames a view fails at
    // bind time with that view named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
