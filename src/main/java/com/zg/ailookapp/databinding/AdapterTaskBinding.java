/*
 * Binds the adapter_task layout, a LinearLayout row with a gap view, two images and three text
 * views. inflate creates the tree and passes the root to bind. bind finds each child by id and, on
 * the first missing one, throws a NullPointerException naming it. The ll1 field is the root itself
 * rather than a looked-up child, so it and getRoot return the same view.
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

public final class AdapterTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvUsername;

  private AdapterTaskBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull ImageView iv0, @NonNull ImageView ivState, @NonNull LinearLayout ll1,
      @NonNull TextView tvRelation, @NonNull TextView tvState, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivState = ivState;
    this.ll1 = ll1;
    this.tvRelation = tvRelation;
    this.tvState = tvState;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a child has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AdapterTaskBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups go gap, iv0, iv_state, tv_relation, tv_state, tv_username. A missing tv_state, for
    // example, leaves id at R.id.tv_state after the first four lookups succeed.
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

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      // Cast, not searched: no id check applies here, and a root that is not a LinearLayout fails
      // with a ClassCastException.
      LinearLayout ll1 = (LinearLayout) rootView;

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views.
      return new AdapterTaskBinding((LinearLayout) rootView, gap, iv0, ivState, ll1, tvRelation,
          tvState, tvUsername);
    }
    // Turns the failed id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
