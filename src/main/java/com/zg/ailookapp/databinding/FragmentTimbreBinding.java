/*
 * Binds the fragment_timbre layout, a ConstraintLayout root, to seven typed fields, among them a
 * TabLayout and a ViewPager2. Both inflate overloads end in bind. bind looks up each required ID
 * in order and constructs the binding only when all are present; otherwise it throws
 * NullPointerException naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zg.ailookapp.R;

public final class FragmentTimbreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv01;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * tv_rule is a TextView here, while fragment_text2_audio binds tv_rule as an ImageView. Each
   * binding takes its type from its own layout, so code shared between the two screens cannot
   * treat these fields alike.
   */
  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTlTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so only bind creates instances, and every argument has been null-checked first.
   */
  private FragmentTimbreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv01,
      @NonNull ImageView ivBack, @NonNull FrameLayout llTitle, @NonNull TabLayout tabLayout,
      @NonNull TextView tvRule, @NonNull TextView tvTlTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iv01 = iv01;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.tabLayout = tabLayout;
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
  public static FragmentTimbreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimbreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the layout root is returned. parent, if given, only
    // supplies layout params unless attachToParent asks for the manual addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_timbre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimbreBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    // id is set before every lookup, so on a break it holds exactly the ID that failed.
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

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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
      // TabLayout and ViewPager2 are only found here, not connected to each other, so linking tabs
      // to pages is left to the caller.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout. The order of the three ImageView and TextView
      // pairs must match the constructor, since swapping same-typed arguments still compiles.
      return new FragmentTimbreBinding((ConstraintLayout) rootView, iv01, ivBack, llTitle, tabLayout,
          tvRule, tvTlTitle, viewPager);
    }
    // Converts the failed int ID into a readable name, such as com.zg.ailookapp:id/view_pager, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
