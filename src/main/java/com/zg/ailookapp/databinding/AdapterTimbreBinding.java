/*
 * Binds the adapter_timbre layout, a LinearLayout row with images, a RelativeLayout and several
 * text views, to typed final fields. inflate builds the tree and passes its root to bind. bind
 * looks up ten children by id in a fixed order and throws a NullPointerException naming the first
 * one that is absent. clCoin is not looked up; it is the root itself, so clCoin and getRoot return
 * the same LinearLayout. The constructor is reached only through bind, so every field is non-null
 * once a binding exists.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class AdapterTimbreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view cast to LinearLayout, not a child found by id.
   */
  @NonNull
  public final LinearLayout clCoin;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivUse;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView tvAudition;

  @NonNull
  public final TextView tvGap1;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvUse;

  @NonNull
  public final TextView tvUsername;

  private AdapterTimbreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clCoin,
      @NonNull View gap, @NonNull ImageView iv0, @NonNull ImageView ivPlay,
      @NonNull ImageView ivUse, @NonNull RelativeLayout rl1, @NonNull TextView tvAudition,
      @NonNull TextView tvGap1, @NonNull TextView tvRelation, @NonNull TextView tvUse,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.clCoin = clCoin;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivPlay = ivPlay;
    this.ivUse = ivUse;
    this.rl1 = rl1;
    this.tvAudition = tvAudition;
    this.tvGap1 = tvGap1;
    this.tvRelation = tvRelation;
    this.tvUse = tvUse;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTimbreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTimbreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView attaches afterwards and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_timbre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so on a missing child the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AdapterTimbreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails at once with a
      // ClassCastException. The first break comes only after id is first set, which keeps id
      // assigned on the error path.
      LinearLayout clCoin = (LinearLayout) rootView;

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

      // If iv_play is missing, gap and iv0 have been found and id holds R.id.iv_play. The error
      // then names iv_play, and the remaining seven lookups are skipped.
      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_use;
      ImageView ivUse = ViewBindings.findChildViewById(rootView, id);
      if (ivUse == null) {
        break missingId;
      }

      id = R.id.rl1;
      // The lookup result is cast on assignment, so an rl1 view that is not a RelativeLayout
      // throws a ClassCastException rather than reaching the missing-view message.
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.tv_audition;
      TextView tvAudition = ViewBindings.findChildViewById(rootView, id);
      if (tvAudition == null) {
        break missingId;
      }

      id = R.id.tv_gap1;
      TextView tvGap1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGap1 == null) {
        break missingId;
      }

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; rootView and clCoin are passed as the same
      // view.
      return new AdapterTimbreBinding((LinearLayout) rootView, clCoin, gap, iv0, ivPlay, ivUse, rl1,
          tvAudition, tvGap1, tvRelation, tvUse, tvUsername);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
