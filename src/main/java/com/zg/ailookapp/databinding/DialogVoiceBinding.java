/*
 * Binds the dialog_voice layout, a RelativeLayout root with two image views, and DialogMapBinding
 * also uses it to bind this layout where it is included. bind takes the root as both rootView and
 * dialogLoadingView, then finds image and iv_cancel, throwing NullPointerException that names
 * whichever is missing first.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogLoadingView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivCancel;

  private DialogVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogLoadingView, @NonNull ImageView image,
      @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.dialogLoadingView = dialogLoadingView;
    this.image = image;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another class fails with
    // ClassCastException; when called from DialogMapBinding, this root is the included ll_voice
    // view.
    RelativeLayout rootMonkey = (RelativeLayout) rootView;

    int id;

    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // rootMonkey fills both the rootView and the dialogLoadingView parameters, so getRoot() and
      // dialogLoadingView return the same view.
      return new DialogVoiceBinding(rootMonkey, rootMonkey, image, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
