/*
 * Wraps the adapter_achoose layout, whose root is a LinearLayout, and exposes typed references to
 * its views as final fields. Both inflate overloads end in bind, which looks up eleven child views
 * by id in a fixed order and only calls the private constructor once all of them are found. The
 * fields are set once and point into the same view hierarchy, so writing to them changes what the
 * row shows.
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

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.zg.ailookapp.R;

public final class AdapterAchooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gap;

  /**
   * Typed as the XUI RadiusImageView, so the view with id iv0 must be of that class, or bind fails
   * with a ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final RadiusImageView iv0;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout ll1;

  /**
   * Not found by lookup: bind stores the root LinearLayout here, so ll12 and getRoot() return the
   * same view.
   */
  @NonNull
  public final LinearLayout ll12;

  @NonNull
  public final TextView tvGap1;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private AdapterAchooseBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull RadiusImageView iv0, @NonNull ImageView ivPlay, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll12, @NonNull TextView tvGap1, @NonNull TextView tvImport,
      @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvState,
      @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivPlay = ivPlay;
    this.ll1 = ll1;
    this.ll12 = ll12;
    this.tvGap1 = tvGap1;
    this.tvImport = tvImport;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvState = tvState;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAchooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root's layout_ attributes produce no LayoutParams;
    // the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAchooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the result is the layout root, not the parent; a
    // non-null parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.adapter_achoose, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAchooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing id; a full pass
    // returns inside the block and never reaches the throw.
    missingId: {
      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.iv0;
      RadiusImageView iv0 = ViewBindings.findChildViewById(rootView, id);
      if (iv0 == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      LinearLayout ll12 = (LinearLayout) rootView;

      id = R.id.tv_gap1;
      TextView tvGap1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGap1 == null) {
        break missingId;
      }

      id = R.id.tv_import;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; the root is passed twice, as
      // rootView and as ll12.
      return new AdapterAchooseBinding((LinearLayout) rootView, gap, iv0, ivPlay, ll1, ll12,
          tvGap1, tvImport, tvName, tvSize, tvState, tvTime, tvType);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_state is reported by that
    // full name; only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
