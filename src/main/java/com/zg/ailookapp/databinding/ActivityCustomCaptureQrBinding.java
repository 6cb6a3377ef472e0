/*
 * Binds a QR capture layout rooted at a FrameLayout to seven typed child views. It has the same
 * shape as the plain capture binding plus one extra image, ivImage. The inflate overloads build
 * the tree and pass its root to bind. bind resolves every child by id and throws, naming the first
 * one it cannot find. Instances can only be made by bind, so every field refers to a view that was
 * present in that tree.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class ActivityCustomCaptureQrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flZxingContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFlashLight1;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatTextView tvInput;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and has already found all seven arguments in rootView's tree.
   */
  private ActivityCustomCaptureQrBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flZxingContainer,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivFlashLight1,
      @NonNull AppCompatImageView ivImage, @NonNull AppCompatTextView tvInput,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.flZxingContainer = flZxingContainer;
    this.ivBack = ivBack;
    this.ivFlashLight1 = ivFlashLight1;
    this.ivImage = ivImage;
    this.tvInput = tvInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCaptureQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent for layout params but never attaches. Attaching happens by hand,
   * so attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityCustomCaptureQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_capture_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order fl_back, fl_zxing_container, iv_back, iv_flash_light1, iv_image,
   * tv_input, tv_title. When several are absent, only the earliest is reported.
   */
  @NonNull
  public static ActivityCustomCaptureQrBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_zxing_container;
      FrameLayout flZxingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flZxingContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_flash_light1;
      AppCompatImageView ivFlashLight1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFlashLight1 == null) {
        break missingId;
      }

      // This is the one lookup the plain capture binding lacks. If a layout has every other id but
      // not iv_image, id is R.id.iv_image when the block breaks, and the message ends in
      // id/iv_image.
      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_input;
      AppCompatTextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and throws ClassCastException for any other root type.
      return new ActivityCustomCaptureQrBinding((FrameLayout) rootView, flBack, flZxingContainer,
          ivBack, ivFlashLight1, ivImage, tvInput, tvTitle);
    }
    // getResourceName maps the id to a package:id/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
