/*
 * Binds the fragment_upd_phone layout's views to typed fields: buttons, phone and code inputs,
 * spacer views, row containers and two AccessibleCountDownButton views. inflate builds the layout
 * and passes its root to bind, and bind can also be called on an existing tree. bind looks up the
 * fifteen child IDs in sequence and builds an instance only when every one is present. Otherwise
 * it throws a NullPointerException with the resource name of the first missing ID.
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

import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.AccessibleCountDownButton;

/**
 * Each public field is final and non-null once constructed, because the private constructor is
 * reached only from bind after every lookup has succeeded.
 */
public final class FragmentUpdPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnUpdatePwdConfirm;

  @NonNull
  public final EditText etOldPhone;

  @NonNull
  public final EditText etUpdNewPhone;

  @NonNull
  public final EditText etUpdNewSmsCode;

  @NonNull
  public final EditText etUpdOldSmsCode;

  /**
   * Typed only as View, so any widget carrying the gap1 ID satisfies the lookup; gap2 is handled
   * the same way.
   */
  @NonNull
  public final View gap1;

  @NonNull
  public final View gap2;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Looked up like the standard widgets; bind requires only that a view with this ID exists, and
   * the assignment does not check its class.
   */
  @NonNull
  public final AccessibleCountDownButton tvUpdNewSmsCode;

  @NonNull
  public final AccessibleCountDownButton tvUpdOldSmsCode;

  private FragmentUpdPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull Button btnUpdatePwdConfirm, @NonNull EditText etOldPhone,
      @NonNull EditText etUpdNewPhone, @NonNull EditText etUpdNewSmsCode,
      @NonNull EditText etUpdOldSmsCode, @NonNull View gap1, @NonNull View gap2,
      @NonNull ImageView ivDel, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull TextView tvSubTitle,
      @NonNull AccessibleCountDownButton tvUpdNewSmsCode,
      @NonNull AccessibleCountDownButton tvUpdOldSmsCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnUpdatePwdConfirm = btnUpdatePwdConfirm;
    this.etOldPhone = etOldPhone;
    this.etUpdNewPhone = etUpdNewPhone;
    this.etUpdNewSmsCode = etUpdNewSmsCode;
    this.etUpdOldSmsCode = etUpdOldSmsCode;
    this.gap1 = gap1;
    this.gap2 = gap2;
    this.ivDel = ivDel;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.tvSubTitle = tvSubTitle;
    this.tvUpdNewSmsCode = tvUpdNewSmsCode;
    this.tvUpdOldSmsCode = tvUpdOldSmsCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced directly in
   * that branch.
   */
  @NonNull
  public static FragmentUpdPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can supply layout params, then attaches manually
    // below if the caller asked for it.
    View root = inflater.inflate(R.layout.fragment_upd_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root view must be a LinearLayout, or the cast in the final constructor call fails with
   * ClassCastException.
   */
  @NonNull
  public static FragmentUpdPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks out of this block, skipping the return and carrying the failing ID in
    // id to the throw below.
    missingId: {
      // For example, if btn_next is found but btn_update_pwd_confirm is not, id still holds
      // R.id.btn_update_pwd_confirm when the break happens.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_update_pwd_confirm;
      Button btnUpdatePwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatePwdConfirm == null) {
        break missingId;
      }

      id = R.id.et_old_phone;
      EditText etOldPhone = ViewBindings.findChildViewById(rootView, id);
      if (etOldPhone == null) {
        break missingId;
      }

      id = R.id.et_upd_new_phone;
      EditText etUpdNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (etUpdNewPhone == null) {
        break missingId;
      }

      id = R.id.et_upd_new_sms_code;
      EditText etUpdNewSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etUpdNewSmsCode == null) {
        break missingId;
      }

      id = R.id.et_upd_old_sms_code;
      EditText etUpdOldSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etUpdOldSmsCode == null) {
        break missingId;
      }

      // gap1 and gap2 are required like every other ID, even though they are typed only as View.
      id = R.id.gap1;
      View gap1 = ViewBindings.findChildViewById(rootView, id);
      if (gap1 == null) {
        break missingId;
      }

      id = R.id.gap2;
      View gap2 = ViewBindings.findChildViewById(rootView, id);
      if (gap2 == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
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

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // The two AccessibleCountDownButton lookups come last, so a layout that lacks one of these
      // is reported only after all the earlier IDs are found.
      id = R.id.tv_upd_new_sms_code;
      AccessibleCountDownButton tvUpdNewSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdNewSmsCode == null) {
        break missingId;
      }

      id = R.id.tv_upd_old_sms_code;
      AccessibleCountDownButton tvUpdOldSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdOldSmsCode == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed, so no constructor argument is null.
      return new FragmentUpdPhoneBinding((LinearLayout) rootView, btnNext, btnUpdatePwdConfirm,
          etOldPhone, etUpdNewPhone, etUpdNewSmsCode, etUpdOldSmsCode, gap1, gap2, ivDel, ll1, ll2,
          ll3, tvSubTitle, tvUpdNewSmsCode, tvUpdOldSmsCode);
    }
    // getResourceName produces the package:id/entry form for the exception message; only the first
    // missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
