/*
 * Wraps the fragment_draw_history layout. inflate builds the tree, and bind resolves nine child
 * views, among them a RecyclerView and a SmartRefreshLayout, into final public fields beside the
 * ConstraintLayout root. Callers hold the binding and reach the views through its fields instead
 * of repeated findViewById calls. If any id is absent under the root, bind throws a
 * NullPointerException naming the first absent one, so no binding with a null field can be
 * produced.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zg.ailookapp.R;

public final class FragmentDrawHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RecyclerView rv;

  /**
   * Typed as SmartRefreshLayout, so the layout element with id srl must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final TextView tvTlTitle;

  private FragmentDrawHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llCancel, @NonNull FrameLayout llTitle, @NonNull RecyclerView rv,
      @NonNull SmartRefreshLayout srl, @NonNull TextView tvDelete, @NonNull TextView tvEdit,
      @NonNull TextView tvSelectNum, @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llCancel = llCancel;
    this.llTitle = llTitle;
    this.rv = rv;
    this.srl = srl;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvSelectNum = tvSelectNum;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root. Attaching is done below,
    // so bind always receives that root and never the parent.
    View root = inflater.inflate(R.layout.fragment_draw_history, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // The lookups run in field order. For a tree lacking both rv and srl, id is R.id.rv at the
    // break and the error names rv.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.srl;
      // Views are found by id among rootView's descendants, so a match nested deeper than a direct
      // child still counts.
      SmartRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_select_num;
      TextView tvSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectNum == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // Because of this cast, a root of another type fails with ClassCastException rather than
      // with the absent-view error.
      return new FragmentDrawHistoryBinding((ConstraintLayout) rootView, ivBack, llCancel, llTitle,
          rv, srl, tvDelete, tvEdit, tvSelectNum, tvTlTitle);
    }
    // Resolves the numeric id to its resource name, so the exception text reads like ...:id/srl
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
