/*
 * Binds the dialog_device_guide layout to its LinearLayout root and its two TextView children,
 * tvLook and tvPass. Inflation runs through the three-argument inflate, which passes the new root
 * to bind. bind finds both children by id and throws at once if either is absent.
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

public final class DialogDeviceGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLook;

  @NonNull
  public final TextView tvPass;

  private DialogDeviceGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLook,
      @NonNull TextView tvPass) {
    this.rootView = rootView;
    this.tvLook = tvLook;
    this.tvPass = tvPass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent only as a source of layout parameters. The view is
    // added afterwards only when attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceGuideBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id names the missing view. tv_look is checked first, so if both views are absent
    // the error reports tv_look.
    missingId: {
      id = R.id.tv_look;
      TextView tvLook = ViewBindings.findChildViewById(rootView, id);
      if (tvLook == null) {
        break missingId;
      }

      id = R.id.tv_pass;
      TextView tvPass = ViewBindings.findChildViewById(rootView, id);
      if (tvPass == null) {
        break missingId;
      }

      return new DialogDeviceGuideBinding((LinearLayout) rootView, tvLook, tvPass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
