/*
 * Binds the ten child views of the fragment_a_choose layout to final fields of one object. Both
 * inflate overloads inflate that layout without letting the inflater attach it, optionally add the
 * root to a parent, and then delegate to bind. bind looks up the ids in a fixed order and either
 * returns a fully populated binding with the root cast to ConstraintLayout or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import com.zg.ailookapp.R;

public final class FragmentAChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Uses the same ll_title id as the other bindings here but is typed FrameLayout, because the
   * type follows this layout alone; the view under that id must be a FrameLayout for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCancel;

  /**
   * Declared as EditText, so the view under tv_edit must be an EditText or a subclass; a plain
   * TextView there would fail the cast in bind.
   */
  @NonNull
  public final EditText tvEdit;

  @NonNull
  public final TextView tvLook;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final TextView tvTitle;

  private FragmentAChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llSearch, @NonNull FrameLayout llTitle,
      @NonNull RecyclerView rv, @NonNull TextView tvCancel, @NonNull EditText tvEdit,
      @NonNull TextView tvLook, @NonNull TextView tvSelectNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.llSearch = llSearch;
    this.llTitle = llTitle;
    this.rv = rv;
    this.tvCancel = tvCancel;
    this.tvEdit = tvEdit;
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
  public static FragmentAChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root rather than parent, so bind receives the view
    // it expects.
    View root = inflater.inflate(R.layout.fragment_a_choose, parent, false);
    // Needs a non-null parent when true; the root is added before bind runs, so it stays attached
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAChooseBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id being searched, which the code after the block
    // reports.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The RecyclerView is only located here; adapter and layout manager setup are left to the
      // caller.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      EditText tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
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

      // All ten views were found; rootView is cast without a check, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentAChooseBinding((ConstraintLayout) rootView, ivBack, ivSearch, llSearch,
          llTitle, rv, tvCancel, tvEdit, tvLook, tvSelectNum, tvTitle);
    }
    // Reached only through a break, with id left at the failed lookup; if rv were absent, the
    // message would name the rv resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
