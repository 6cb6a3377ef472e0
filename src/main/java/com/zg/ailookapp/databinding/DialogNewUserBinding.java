/*
 * Binds the dialog_new_user layout, whose root is a LinearLayout, to an object holding its two
 * image views and one text view. Both inflate overloads inflate the layout and pass the root to
 * bind, which looks up the three ids in order and throws NullPointerException naming the first one
 * it cannot find.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogNewUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDoNotShowAgain;

  @NonNull
  public final ImageView ivIKnow;

  @NonNull
  public final TextView tvGiveCoin;

  private DialogNewUserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDoNotShowAgain, @NonNull ImageView ivIKnow,
      @NonNull TextView tvGiveCoin) {
    this.rootView = rootView;
    this.ivDoNotShowAgain = ivDoNotShowAgain;
    this.ivIKnow = ivIKnow;
    this.tvGiveCoin = tvGiveCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller must add it somewhere
    // before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is then added by hand with
    // parent.addView.
    View root = inflater.inflate(R.layout.dialog_new_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_do_not_show_again;
      ImageView ivDoNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (ivDoNotShowAgain == null) {
        break missingId;
      }

      id = R.id.iv_i_know;
      ImageView ivIKnow = ViewBindings.findChildViewById(rootView, id);
      if (ivIKnow == null) {
        break missingId;
      }

      id = R.id.tv_give_coin;
      TextView tvGiveCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvGiveCoin == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout, but only after all three lookups have succeeded.
      return new DialogNewUserBinding((LinearLayout) rootView, ivDoNotShowAgain, ivIKnow,
          tvGiveCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
