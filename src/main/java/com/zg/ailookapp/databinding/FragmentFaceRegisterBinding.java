/*
 * Maps the fragment_face_register layout, rooted in a LinearLayout, to typed fields. inflate
 * builds the tree, and bind resolves seven views: platform widgets, an AppCompatImageView, and an
 * XUIAlphaButton and a MaterialSpinner from the com.xuexiang.xui library. Callers read and wire
 * these views through the public final fields. bind halts at the first id it cannot find and
 * throws a NullPointerException naming it, so every field of a returned binding is set.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.alpha.XUIAlphaButton;
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;
import com.zg.ailookapp.R;

public final class FragmentFaceRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as XUIAlphaButton while the other three buttons are plain Button, so the
   * btn_clear_facedb element must be that class or a subclass.
   */
  @NonNull
  public final XUIAlphaButton btnClearFacedb;

  @NonNull
  public final Button btnPhoto;

  @NonNull
  public final Button btnSearchFacedb;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etRegisterName;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final MaterialSpinner spUserRelation;

  /**
   * Private and called only from bind, after every argument has passed its null check.
   */
  private FragmentFaceRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull XUIAlphaButton btnClearFacedb, @NonNull Button btnPhoto,
      @NonNull Button btnSearchFacedb, @NonNull Button btnSubmit,
      @NonNull EditText etRegisterName, @NonNull AppCompatImageView ivImage,
      @NonNull MaterialSpinner spUserRelation) {
    this.rootView = rootView;
    this.btnClearFacedb = btnClearFacedb;
    this.btnPhoto = btnPhoto;
    this.btnSearchFacedb = btnSearchFacedb;
    this.btnSubmit = btnSubmit;
    this.etRegisterName = etRegisterName;
    this.ivImage = ivImage;
    this.spUserRelation = spUserRelation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaceRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaceRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so it returns the layout root that bind needs.
    // Attaching happens next, by hand.
    View root = inflater.inflate(R.layout.fragment_face_register, parent, false);
    if (attachToParent) {
      // parent must be non-null here, otherwise addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaceRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // Lookups follow field order. If btn_photo and sp_user_relation are both absent, id holds
    // R.id.btn_photo at the break and only that one is reported.
    missingId: {
      id = R.id.btn_clear_facedb;
      XUIAlphaButton btnClearFacedb = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFacedb == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      Button btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btn_search_facedb;
      Button btnSearchFacedb = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchFacedb == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_register_name;
      EditText etRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterName == null) {
        break missingId;
      }

      id = R.id.iv_image;
      // The found view is cast to AppCompatImageView on assignment, so an iv_image of another
      // class throws ClassCastException.
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sp_user_relation;
      MaterialSpinner spUserRelation = ViewBindings.findChildViewById(rootView, id);
      if (spUserRelation == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new FragmentFaceRegisterBinding((LinearLayout) rootView, btnClearFacedb, btnPhoto,
          btnSearchFacedb, btnSubmit, etRegisterName, ivImage, spUserRelation);
    }
    // Turns the int id into its resource name, so in the example above the message ends in
    // id/btn_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
