/*
 * Wraps the fragment_word_history layout, a FrameLayout root with five required descendants, as
 * one object with a typed field per view. inflate creates and optionally attaches the tree, then
 * delegates to bind. bind finds each view by ID, checks it for null in order, and throws on the
 * first one missing. Otherwise it builds the instance through the private constructor.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentWordHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fl1;

  /**
   * Declared as a TextView, so the layout's iv_identify view must be a TextView. Any other class
   * fails the cast in bind.
   */
  @NonNull
  public final TextView ivIdentify;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final TextView tvDelete;

  /**
   * The fields are assigned once here and never reassigned, so a binding always points at the same
   * views.
   */
  private FragmentWordHistoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl1,
      @NonNull TextView ivIdentify, @NonNull ImageView ivImage, @NonNull ImageView ivReturn,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.fl1 = fl1;
    this.ivIdentify = ivIdentify;
    this.ivImage = ivImage;
    this.ivReturn = ivReturn;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root matching layout parameters without
    // adding it. Adding is left to the check below.
    View root = inflater.inflate(R.layout.fragment_word_history, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress. If iv_image were missing, the break would
    // leave R.id.iv_image in id, and the thrown message would end in package:id/iv_image.
    missingId: {
      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.iv_identify;
      TextView ivIdentify = ViewBindings.findChildViewById(rootView, id);
      if (ivIdentify == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The view handed to bind must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentWordHistoryBinding((FrameLayout) rootView, fl1, ivIdentify, ivImage,
          ivReturn, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
