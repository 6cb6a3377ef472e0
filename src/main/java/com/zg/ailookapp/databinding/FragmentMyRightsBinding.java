/*
 * Binds R.layout.fragment_my_rights to typed fields: one Button and two ValidatorEditText views
 * under a LinearLayout root. inflate delegates to bind, which resolves the three IDs in order.
 * bind throws a NullPointerException naming the first ID that is absent; otherwise it returns a
 * binding whose fields are all non-null.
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

import com.xuexiang.xui.widget.edittext.ValidatorEditText;
import com.zg.ailookapp.R;

public final class FragmentMyRightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpdUserConfirm;

  @NonNull
  public final ValidatorEditText etUpdRealName;

  @NonNull
  public final ValidatorEditText etUpdUserName;

  private FragmentMyRightsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnUpdUserConfirm, @NonNull ValidatorEditText etUpdRealName,
      @NonNull ValidatorEditText etUpdUserName) {
    this.rootView = rootView;
    this.btnUpdUserConfirm = btnUpdUserConfirm;
    this.etUpdRealName = etUpdRealName;
    this.etUpdUserName = etUpdUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRightsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container LayoutParams are applied to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the layout's own top view. When
    // attachToParent is true, parent must be non-null, because the view is added to it directly on
    // the next lines.
    View root = inflater.inflate(R.layout.fragment_my_rights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRightsBinding bind(@NonNull View rootView) {
    // Carries the ID of the current lookup out of the labeled block, so after a break it
    // identifies which view was missing.
    int id;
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

      // Casting to LinearLayout fails with ClassCastException if the layout root is another type.
      // The cast runs only once all three children have been found.
      return new FragmentMyRightsBinding((LinearLayout) rootView, btnUpdUserConfirm, etUpdRealName,
          etUpdUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
