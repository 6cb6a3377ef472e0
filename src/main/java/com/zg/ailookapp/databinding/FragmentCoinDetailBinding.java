/*
 * Binds the fragment_coin_detail layout, whose root is a ConstraintLayout, to eleven typed fields.
 * inflate creates the view tree and passes its root to bind. bind looks up each required id in
 * turn, stops at the first one not found, and throws with that id's resource name; otherwise it
 * builds the binding through the private constructor. The TabLayout and ViewPager2 are only held
 * here as views, and nothing in this class connects them.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zg.ailookapp.R;

public final class FragmentCoinDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv01;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RelativeLayout rlDetail;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvMyCoinCharge;

  /**
   * The view with id tv_my_coin_icon must be an ImageView or a subclass, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ImageView tvMyCoinIcon;

  @NonNull
  public final TextView tvMyCoinNum;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTlTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances only come from bind, which passes every view after its null check and in
   * the same order as the fields.
   */
  private FragmentCoinDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv01,
      @NonNull ImageView ivBack, @NonNull FrameLayout llTitle, @NonNull RelativeLayout rlDetail,
      @NonNull TabLayout tabLayout, @NonNull TextView tvMyCoinCharge,
      @NonNull ImageView tvMyCoinIcon, @NonNull TextView tvMyCoinNum, @NonNull TextView tvRule,
      @NonNull TextView tvTlTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iv01 = iv01;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.rlDetail = rlDetail;
    this.tabLayout = tabLayout;
    this.tvMyCoinCharge = tvMyCoinCharge;
    this.tvMyCoinIcon = tvMyCoinIcon;
    this.tvMyCoinNum = tvMyCoinNum;
    this.tvRule = tvRule;
    this.tvTlTitle = tvTlTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoinDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoinDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root itself; a given parent still
    // supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_coin_detail, parent, false);
    // If this is true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoinDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. For example, a layout missing tab_layout stops here after four successful
    // lookups.
    missingId: {
      id = R.id.iv01;
      ImageView iv01 = ViewBindings.findChildViewById(rootView, id);
      if (iv01 == null) {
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

      id = R.id.rl_detail;
      RelativeLayout rlDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlDetail == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // TabLayout is the Material Components widget; a plain view under tab_layout would make this
      // assignment throw ClassCastException.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_charge;
      TextView tvMyCoinCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinCharge == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_icon;
      ImageView tvMyCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinIcon == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_num;
      TextView tvMyCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinNum == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the root passed to bind must itself be a
      // ConstraintLayout, or this cast throws.
      return new FragmentCoinDetailBinding((ConstraintLayout) rootView, iv01, ivBack, llTitle,
          rlDetail, tabLayout, tvMyCoinCharge, tvMyCoinIcon, tvMyCoinNum, tvRule, tvTlTitle,
          viewPager);
    }
    // getResourceName expands the failing int id into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
