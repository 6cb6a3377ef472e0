/*
 * Holds the root LinearLayout of the fragment_user_info layout and three required SuperTextView
 * children, looked up once in bind and then fixed in public final fields. inflate builds the
 * layout from its resource and always passes the result through bind. Both entry points therefore
 * apply the same check that every view exists.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView tvBirthday;

  @NonNull
  public final SuperTextView tvBodyHeight;

  @NonNull
  public final SuperTextView tvNickName;

  private FragmentUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView tvBirthday, @NonNull SuperTextView tvBodyHeight,
      @NonNull SuperTextView tvNickName) {
    this.rootView = rootView;
    this.tvBirthday = tvBirthday;
    this.tvBodyHeight = tvBodyHeight;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow the order of the fields, and each one runs only if the one before it
      // succeeded.
      id = R.id.tv_birthday;
      SuperTextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_body_height;
      SuperTextView tvBodyHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyHeight == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      SuperTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, matching getRoot's return type.
      return new FragmentUserInfoBinding((LinearLayout) rootView, tvBirthday, tvBodyHeight,
          tvNickName);
    }
    // Example: with tv_birthday present and tv_body_height missing, the second check breaks out
    // while id is R.id.tv_body_height. tv_nick_name is never looked up, and the exception names
    // only tv_body_height.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
