/*
 * Binds the fragment_preview layout: inflate builds the tree, bind finds the seven required child
 * views by id, and the private constructor stores them together with the ConstraintLayout root.
 * Lookups follow the listed order and throw on the first missing id, so a binding exists only when
 * the layout holds every view.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zg.ailookapp.R;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbVideo;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSelectNum;

  @NonNull
  public final TextView tvTlTitle;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private FragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbVideo, @NonNull FrameLayout fl1, @NonNull ImageView ivBack,
      @NonNull RecyclerView rv, @NonNull TextView tvSelectNum, @NonNull TextView tvTlTitle,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.cbVideo = cbVideo;
    this.fl1 = fl1;
    this.ivBack = ivBack;
    this.rv = rv;
    this.tvSelectNum = tvSelectNum;
    this.tvTlTitle = tvTlTitle;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params to the inflater; attaching is a separate addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared exception code, with id still
    // naming the view that was absent.
    missingId: {
      id = R.id.cb_video;
      AppCompatCheckBox cbVideo = ViewBindings.findChildViewById(rootView, id);
      if (cbVideo == null) {
        break missingId;
      }

      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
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

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, cbVideo, fl1, ivBack, rv,
          tvSelectNum, tvTlTitle, vp);
    }
    // Example: if cb_video through tv_tl_title are found but vp is not, id holds R.id.vp and the
    // message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
