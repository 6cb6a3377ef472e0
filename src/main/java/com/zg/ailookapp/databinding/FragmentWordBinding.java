/*
 * Keeps direct references to the views of the fragment_word layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up nine
 * descendants by ID and throws at the first one that is absent. When all nine are found, it hands
 * them and the root to the private constructor, and callers then use the public final fields and
 * getRoot.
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

public final class FragmentWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout flModelName;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final ImageView ivTlBack;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the public fields
   * can hold null.
   */
  private FragmentWordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull FrameLayout fl1,
      @NonNull FrameLayout flModelName, @NonNull ImageView ivAlbum,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivTakePhoto,
      @NonNull ImageView ivTlBack, @NonNull TextView tvModelName, @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.fl1 = fl1;
    this.flModelName = flModelName;
    this.ivAlbum = ivAlbum;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivTakePhoto = ivTakePhoto;
    this.ivTlBack = ivTlBack;
    this.tvModelName = tvModelName;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root, so the root's
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, and bind gets the view it expects. A non-null parent only supplies matching layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_word, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first view
    // that was not found. For example, if camera_preview_layout and fl1 exist but fl_model_name
    // does not, the third check breaks with id equal to R.id.fl_model_name. The message below then
    // ends in that resource's package:id/fl_model_name name.
    missingId: {
      id = R.id.camera_preview_layout;
      // findChildViewById searches only below rootView, never rootView itself, and gives null when
      // no descendant has the ID.
      FrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.fl_model_name;
      FrameLayout flModelName = ViewBindings.findChildViewById(rootView, id);
      if (flModelName == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_switch_camera;
      ImageView ivSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_tl_back;
      ImageView ivTlBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTlBack == null) {
        break missingId;
      }

      id = R.id.tv_model_name;
      TextView tvModelName = ViewBindings.findChildViewById(rootView, id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentWordBinding((LinearLayout) rootView, cameraPreviewLayout, fl1,
          flModelName, ivAlbum, ivSwitchCamera, ivTakePhoto, ivTlBack, tvModelName, tvTlTitle);
    }
    // getResourceName turns the numeric ID kept in id into its full package:type/entry name, so
    // the error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
