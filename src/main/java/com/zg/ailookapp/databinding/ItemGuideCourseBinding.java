/*
 * Binds item_guide_course, a LinearLayout root with two required children: an ImageView at
 * iv_arrow and a TextView at tv_title. inflate creates the tree and hands its root to bind. bind
 * checks each child and throws with the first missing ID's resource name.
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

public final class ItemGuideCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvTitle;

  private ItemGuideCourseBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuideCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so no layout parameters are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuideCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters, and the returned view stays the
    // LinearLayout root.
    View root = inflater.inflate(R.layout.item_guide_course, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuideCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrow;
      // Lookups are scoped to this root, so the same iv_arrow and tv_title IDs in other layouts do
      // not clash.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemGuideCourseBinding((LinearLayout) rootView, ivArrow, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tv_title is missing, id still holds R.id.tv_title, and the message ends in its
    // package:id/tv_title name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
