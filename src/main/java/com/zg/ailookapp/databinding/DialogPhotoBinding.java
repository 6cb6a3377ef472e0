/*
 * Binds the dialog_photo layout, which holds two included sub-layouts of the same kind and a
 * cancel text view. Each included root is found by its id and passed to IncludeMiddleBinding.bind,
 * so the two copies get separate bindings even though they share one layout. bind throws
 * NullPointerException naming the first id missing from the root.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeMiddleBinding in1;

  @NonNull
  public final IncludeMiddleBinding in2;

  @NonNull
  public final TextView tvCancelSelect;

  private DialogPhotoBinding(@NonNull LinearLayout rootView, @NonNull IncludeMiddleBinding in1,
      @NonNull IncludeMiddleBinding in2, @NonNull TextView tvCancelSelect) {
    this.rootView = rootView;
    this.in1 = in1;
    this.in2 = in2;
    this.tvCancelSelect = tvCancelSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.in1;
      // Kept as a plain View and passed to IncludeMiddleBinding.bind, which then handles the views
      // inside it.
      View in1 = ViewBindings.findChildViewById(rootView, id);
      if (in1 == null) {
        break missingId;
      }
      // Runs before the next id is looked up, so a failure inside this nested bind surfaces before
      // the checks for the second include and tv_cancel_select.
      IncludeMiddleBinding binding_in1 = IncludeMiddleBinding.bind(in1);

      id = R.id.in2;
      View in2 = ViewBindings.findChildViewById(rootView, id);
      if (in2 == null) {
        break missingId;
      }
      IncludeMiddleBinding binding_in2 = IncludeMiddleBinding.bind(in2);

      id = R.id.tv_cancel_select;
      TextView tvCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSelect == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException only here, after every lookup
      // has passed.
      return new DialogPhotoBinding((LinearLayout) rootView, binding_in1, binding_in2,
          tvCancelSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
