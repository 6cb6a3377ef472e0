/*
 * Binds the fragment_draw layout to typed view references. inflate builds the view tree from that
 * layout and hands its root to bind, which looks up ten child views by id and stores them, with
 * the root, in final fields. bind can also be called directly on a tree inflated elsewhere, as
 * long as its root is a ConstraintLayout that holds every required id. The lookups stop at the
 * first absent view and throw a NullPointerException naming it, so a returned binding always has
 * every field set.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentDrawBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is typed as ConstraintLayout because bind
   * casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConvert;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvRandom;

  /**
   * Bound as an ImageView. The layout element with id tv_rule must be an ImageView or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvRule;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Private, so bind is the only way to build a binding, and each argument has already been
   * null-checked there.
   */
  private FragmentDrawBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConvert,
      @NonNull EditText etProduceText, @NonNull ImageView ivBack,
      @NonNull RelativeLayout llProduce, @NonNull FrameLayout llTitle, @NonNull TextView tvClear,
      @NonNull TextView tvRandom, @NonNull ImageView tvRule, @NonNull TextView tvTextNum,
      @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.etProduceText = etProduceText;
    this.ivBack = ivBack;
    this.llProduce = llProduce;
    this.llTitle = llTitle;
    this.tvClear = tvClear;
    this.tvRandom = tvRandom;
    this.tvRule = tvRule;
    this.tvTextNum = tvTextNum;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attach set it would return the parent
    // instead of the layout root; the root is added by hand below. A non-null parent still lets
    // the inflater build matching LayoutParams from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.fragment_draw, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // id always holds the last id tried, so after a break it names the first view in this order
    // that was not found. If btn_convert and tv_clear are both absent, only btn_convert is
    // reported.
    missingId: {
      id = R.id.btn_convert;
      // The search covers only views below rootView, so ids shared with other layouts, such as
      // iv_back or ll_title, resolve to this tree's views.
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.et_produce_text;
      EditText etProduceText = ViewBindings.findChildViewById(rootView, id);
      if (etProduceText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_produce;
      RelativeLayout llProduce = ViewBindings.findChildViewById(rootView, id);
      if (llProduce == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_random;
      TextView tvRandom = ViewBindings.findChildViewById(rootView, id);
      if (tvRandom == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      ImageView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is handed a root that is not a
      // ConstraintLayout.
      return new FragmentDrawBinding((ConstraintLayout) rootView, btnConvert, etProduceText, ivBack,
          llProduce, llTitle, tvClear, tvRandom, tvRule, tvTextNum, tvTlTitle);
    }
    // getResourceName returns the package:type/entry form, so the message ends in id/btn_convert
    // when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
