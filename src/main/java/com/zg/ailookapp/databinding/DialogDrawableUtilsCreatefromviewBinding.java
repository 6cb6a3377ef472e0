/*
 * Binds the dialog_drawable_utils_createfromview layout, whose LinearLayout root holds one
 * required AppCompatImageView, createFromViewDisplay. The inflate overloads create the root and
 * delegate to bind, which is also the entry point for a root inflated elsewhere.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogDrawableUtilsCreatefromviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView createFromViewDisplay;

  private DialogDrawableUtilsCreatefromviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView createFromViewDisplay) {
    this.rootView = rootView;
    this.createFromViewDisplay = createFromViewDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawableUtilsCreatefromviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawableUtilsCreatefromviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that parent contributes only layout parameters. With
    // attachToParent true the view is added below, and a null parent would fail there.
    View root = inflater.inflate(R.layout.dialog_drawable_utils_createfromview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawableUtilsCreatefromviewBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block: a null result throws straight away,
    // naming the id. The cast of rootView to LinearLayout only runs once the child has been found.
    AppCompatImageView createFromViewDisplay = ViewBindings.findChildViewById(rootView, R.id.createFromViewDisplay);
    if (createFromViewDisplay == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.createFromViewDisplay);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DialogDrawableUtilsCreatefromviewBinding((LinearLayout) rootView,
        createFromViewDisplay);
  }
}
