/*
 * Binds the three views of the fragment_account_safe layout, a Button and two SuperTextView rows,
 * to final fields under a LinearLayout root. inflate builds the tree from that layout and
 * delegates to bind. bind either returns the populated binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentAccountSafeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnQuit;

  @NonNull
  public final SuperTextView tvUpdPhone;

  @NonNull
  public final SuperTextView tvUpdPwd;

  private FragmentAccountSafeBinding(@NonNull LinearLayout rootView, @NonNull Button btnQuit,
      @NonNull SuperTextView tvUpdPhone, @NonNull SuperTextView tvUpdPwd) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.tvUpdPhone = tvUpdPhone;
    this.tvUpdPwd = tvUpdPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_account_safe, parent, false);
    // Needs a non-null parent when true; the root stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSafeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to that view's id, skipping the
    // constructor.
    missingId: {
      id = R.id.btn_quit;
      Button btnQuit = ViewBindings.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.tv_upd_phone;
      SuperTextView tvUpdPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdPhone == null) {
        break missingId;
      }

      id = R.id.tv_upd_pwd;
      SuperTextView tvUpdPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdPwd == null) {
        break missingId;
      }

      // All three views were found; a root that is not a LinearLayout throws ClassCastException at
      // this cast.
      return new FragmentAccountSafeBinding((LinearLayout) rootView, btnQuit, tvUpdPhone, tvUpdPwd);
    }
    // Converts the failed id into its resource name, for example the tv_upd_pwd resource if that
    // row were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
