/*
 * Binds the fragment_qrcode_result layout, a RelativeLayout root holding a Button, a
 * RadiusImageView and a TextView. bind finds the three views by id in a fixed order and throws on
 * the first one absent. Only then does it build the binding through the private constructor.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.zg.ailookapp.R;

public final class FragmentQrcodeResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RadiusImageView ivQrcodeResult;

  @NonNull
  public final TextView tvResult;

  private FragmentQrcodeResultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConfirm, @NonNull RadiusImageView ivQrcodeResult,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivQrcodeResult = ivQrcodeResult;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrcodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrcodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached by hand afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_qrcode_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrcodeResultBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still set to that view's id, skipping the return.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_qrcode_result;
      RadiusImageView ivQrcodeResult = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeResult == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // Built only when all three views were found; a root of another type fails this cast with
      // ClassCastException.
      return new FragmentQrcodeResultBinding((RelativeLayout) rootView, btnConfirm, ivQrcodeResult,
          tvResult);
    }
    // Example: if btn_confirm is found but iv_qrcode_result is not, the exception names
    // iv_qrcode_result, and tv_result is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
