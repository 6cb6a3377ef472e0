/*
 * Binds the adapter_pitch layout, a FrameLayout holding one required child with id gap. inflate
 * creates the view tree, and bind checks for that child before wrapping it and the root in the
 * binding, exposed through getRoot and the gap field.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class AdapterPitchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View gap;

  private AdapterPitchBinding(@NonNull FrameLayout rootView, @NonNull View gap) {
    this.rootView = rootView;
    this.gap = gap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. addView attaches afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_pitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPitchBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block: a missing gap throws right here, with its
    // resource name in the message.
    int id = R.id.gap;
    View gap = ViewBindings.findChildViewById(rootView, id);
    if (gap == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdapterPitchBinding((FrameLayout) rootView, gap);
  }
}
