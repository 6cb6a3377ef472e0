/*
 * Binds the adapter_operation layout, a LinearLayout row, to typed fields for its gap view, iv0
 * image and two text views. inflate creates the tree and passes its root to bind. bind looks up
 * each child by id, fails fast with the name of the first absent one, and otherwise builds the
 * binding through the private constructor. llOperation is not looked up; it is the root itself.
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

public final class AdapterOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvUsername;

  private AdapterOperationBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull ImageView iv0, @NonNull LinearLayout llOperation, @NonNull TextView tvRelation,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.llOperation = llOperation;
    this.tvRelation = tvRelation;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens with addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOperationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run gap, iv0, tv_relation, tv_username. The first null leaves id at that view's id,
    // so a missing tv_relation is reported as tv_relation even though gap and iv0 were found.
    missingId: {
      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.iv0;
      ImageView iv0 = ViewBindings.findChildViewById(rootView, id);
      if (iv0 == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so llOperation and getRoot return the same
      // LinearLayout. A root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout llOperation = (LinearLayout) rootView;

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new AdapterOperationBinding((LinearLayout) rootView, gap, iv0, llOperation, tvRelation,
          tvUsername);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
