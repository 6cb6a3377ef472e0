/*
 * Holds the root ConstraintLayout of the fragment_v2a_choose layout and eight required children: a
 * nested ConstraintLayout, an ImageView, a FrameLayout, a RecyclerView and four TextViews. bind
 * finds each child by id in field order, throws on the first one missing, and otherwise passes
 * them all to the private constructor. inflate only builds the tree and optionally attaches it
 * before delegating to bind. The binding attaches no listeners, adapter or text, so all behaviour
 * is set by whoever holds the fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentV2aChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cl0;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLook;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final TextView tvTitle;

  private FragmentV2aChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cl0, @NonNull ImageView ivBack, @NonNull FrameLayout llTitle,
      @NonNull RecyclerView rv, @NonNull TextView tvCancel, @NonNull TextView tvLook,
      @NonNull TextView tvSelectNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl0 = cl0;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.rv = rv;
    this.tvCancel = tvCancel;
    this.tvLook = tvLook;
    this.tvSelectNum = tvSelectNum;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV2aChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV2aChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root, which bind needs. Attaching is done just
    // below, and only on request.
    View root = inflater.inflate(R.layout.fragment_v2a_choose, parent, false);
    // Requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV2aChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first lookup checks cl0, so a layout missing both cl0 and later ids reports cl0.
      id = R.id.cl0;
      ConstraintLayout cl0 = ViewBindings.findChildViewById(rootView, id);
      if (cl0 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      // bind only finds the RecyclerView; it sets no adapter or layout manager on it.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_look;
      TextView tvLook = ViewBindings.findChildViewById(rootView, id);
      if (tvLook == null) {
        break missingId;
      }

      id = R.id.tv_select_num;
      TextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast then requires the root itself to be
      // a ConstraintLayout.
      return new FragmentV2aChooseBinding((ConstraintLayout) rootView, cl0, ivBack, llTitle, rv,
          tvCancel, tvLook, tvSelectNum, tvTitle);
    }
    // Example: if iv_back and ll_title exist but rv is missing, id holds R.id.rv when the block is
    // left. The tv_* views are never searched, and the message ends with rv's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
