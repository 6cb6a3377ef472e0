/*
 * Binds the fragment_upd_user_info layout's views to typed fields: a confirm button, three
 * ValidatorEditText inputs, two TextViews and one LinearLayout. inflate builds the layout and then
 * calls bind, and bind can also be used on an existing tree. bind checks the seven IDs in order
 * and throws a NullPointerException naming the first one that is missing.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.ValidatorEditText;
import com.zg.ailookapp.R;

/**
 * Instances exist only through bind, so the seven public fields are never null and never change.
 */
public final class FragmentUpdUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdUserConfirm;

  /**
   * Typed as the library's ValidatorEditText; bind only confirms that a view with this ID exists
   * and does not check its class.
   */
  @NonNull
  public final ValidatorEditText etUpdRealName;

  @NonNull
  public final ValidatorEditText etUpdUserName;

  @NonNull
  public final ValidatorEditText etUpdateContent;

  /**
   * Declared as a TextView, not one of the ValidatorEditText inputs, despite the et prefix in its
   * name.
   */
  @NonNull
  public final TextView etUpdateTip;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tvContentTitle;

  private FragmentUpdUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpdUserConfirm, @NonNull ValidatorEditText etUpdRealName,
      @NonNull ValidatorEditText etUpdUserName, @NonNull ValidatorEditText etUpdateContent,
      @NonNull TextView etUpdateTip, @NonNull LinearLayout ll1,
      @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.btnUpdUserConfirm = btnUpdUserConfirm;
    this.etUpdRealName = etUpdRealName;
    this.etUpdUserName = etUpdUserName;
    this.etUpdateContent = etUpdateContent;
    this.etUpdateTip = etUpdateTip;
    this.ll1 = ll1;
    this.tvContentTitle = tvContentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only if attachToParent is false, because the attach branch calls
   * parent.addView directly.
   */
  @NonNull
  public static FragmentUpdUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upd_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static FragmentUpdUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this block with id still set to the missing view's ID, which the
    // throw below then reports.
    missingId: {
      id = R.id.btn_upd_user_confirm;
      Button btnUpdUserConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdUserConfirm == null) {
        break missingId;
      }

      id = R.id.et_upd_real_name;
      ValidatorEditText etUpdRealName = ViewBindings.findChildViewById(rootView, id);
      if (etUpdRealName == null) {
        break missingId;
      }

      id = R.id.et_upd_user_name;
      ValidatorEditText etUpdUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUpdUserName == null) {
        break missingId;
      }

      id = R.id.et_update_content;
      ValidatorEditText etUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateContent == null) {
        break missingId;
      }

      id = R.id.et_update_tip;
      TextView etUpdateTip = ViewBindings.findChildViewById(rootView, id);
      if (etUpdateTip == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed.
      return new FragmentUpdUserInfoBinding((LinearLayout) rootView, btnUpdUserConfirm,
          etUpdRealName, etUpdUserName, etUpdateContent, etUpdateTip, ll1, tvContentTitle);
    }
    // Converts the ID into its package:id/entry name, so a layout without, say, tv_content_title
    // fails with that entry named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
