/*
 * Gives typed access to the fragment_draw_look layout, whose root is a LinearLayout. inflate
 * creates the tree from that layout and passes its root to bind, which fetches twelve child views
 * by id before building the binding. Three FrameLayouts, three ImageViews and six TextViews are
 * held in public final fields, while the root is kept private and exposed through getRoot. Any id
 * that cannot be found under the root ends bind with a NullPointerException carrying that id's
 * resource name, so a binding is only returned when all twelve were found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentDrawLookBinding implements ViewBinding {
  /**
   * Declared as LinearLayout because bind casts the inflated root to that type. getRoot returns it
   * with that type instead of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivLook;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitleCreate;

  @NonNull
  public final TextView tvTitleDes;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Each parameter maps to the field of the same name. Only bind supplies them, after its null
   * checks.
   */
  private FragmentDrawLookBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fl1,
      @NonNull FrameLayout flDownload, @NonNull FrameLayout flShare, @NonNull ImageView ivBack,
      @NonNull ImageView ivDel, @NonNull ImageView ivLook, @NonNull TextView tvDownload,
      @NonNull TextView tvResult, @NonNull TextView tvShare, @NonNull TextView tvTitleCreate,
      @NonNull TextView tvTitleDes, @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.fl1 = fl1;
    this.flDownload = flDownload;
    this.flShare = flShare;
    this.ivBack = ivBack;
    this.ivDel = ivDel;
    this.ivLook = ivLook;
    this.tvDownload = tvDownload;
    this.tvResult = tvResult;
    this.tvShare = tvShare;
    this.tvTitleCreate = tvTitleCreate;
    this.tvTitleDes = tvTitleDes;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawLookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater hands back the layout root, not the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_draw_look, parent, false);
    if (attachToParent) {
      // Adds the root after inflation. With attachToParent true and parent null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawLookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // Each step sets id before looking it up, so the value left in id on a break is exactly the
    // one that failed. With only tv_share absent, the first eight lookups succeed and the error
    // names tv_share.
    missingId: {
      id = R.id.fl1;
      // The lookup is scoped to rootView's descendants and returns null for an absent id rather
      // than throwing, which the null checks rely on.
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.fl_download;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.fl_share;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_look;
      ImageView ivLook = ViewBindings.findChildViewById(rootView, id);
      if (ivLook == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title_create;
      TextView tvTitleCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleCreate == null) {
        break missingId;
      }

      id = R.id.tv_title_des;
      TextView tvTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDes == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all twelve
      // views were found.
      return new FragmentDrawLookBinding((LinearLayout) rootView, fl1, flDownload, flShare, ivBack,
          ivDel, ivLook, tvDownload, tvResult, tvShare, tvTitleCreate, tvTitleDes, tvTlTitle);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
