/*
 * Holds typed references to the sixteen child views of a camera-screen layout whose root is a
 * LinearLayout. A caller gets an instance either by inflating the layout through an inflate
 * overload or by handing an already-inflated root to bind. Both paths end in bind, which resolves
 * every child by id and fails fast if any is absent. The fields are final, so a binding stays tied
 * to the one view tree it was built from.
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

public final class ActivityCamreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final TextView cancleButton;

  @NonNull
  public final ImageView ivShowImg;

  @NonNull
  public final ImageView ivTest1;

  @NonNull
  public final ImageView ivTest2;

  @NonNull
  public final LinearLayout llCapture;

  @NonNull
  public final LinearLayout llConfirmLayout;

  @NonNull
  public final LinearLayout llImageTest;

  @NonNull
  public final LinearLayout llPhotoLayout;

  @NonNull
  public final TextView replayButton;

  @NonNull
  public final TextView returnButton;

  @NonNull
  public final TextView switchButton;

  @NonNull
  public final ImageView takePhotoButton;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final ImageView videoButton;

  @NonNull
  public final TextView videoButtonText;

  /**
   * Private, so instances come only from bind, which has already found every argument in
   * rootView's tree; nothing is checked again here.
   */
  private ActivityCamreBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull TextView cancleButton,
      @NonNull ImageView ivShowImg, @NonNull ImageView ivTest1, @NonNull ImageView ivTest2,
      @NonNull LinearLayout llCapture, @NonNull LinearLayout llConfirmLayout,
      @NonNull LinearLayout llImageTest, @NonNull LinearLayout llPhotoLayout,
      @NonNull TextView replayButton, @NonNull TextView returnButton,
      @NonNull TextView switchButton, @NonNull ImageView takePhotoButton,
      @NonNull TextView tvTest, @NonNull ImageView videoButton, @NonNull TextView videoButtonText) {
    this.rootView = rootView;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.cancleButton = cancleButton;
    this.ivShowImg = ivShowImg;
    this.ivTest1 = ivTest1;
    this.ivTest2 = ivTest2;
    this.llCapture = llCapture;
    this.llConfirmLayout = llConfirmLayout;
    this.llImageTest = llImageTest;
    this.llPhotoLayout = llPhotoLayout;
    this.replayButton = replayButton;
    this.returnButton = returnButton;
    this.switchButton = switchButton;
    this.takePhotoButton = takePhotoButton;
    this.tvTest = tvTest;
    this.videoButton = videoButton;
    this.videoButtonText = videoButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_ attributes have no parent to build layout params from.
   */
  @NonNull
  public static ActivityCamreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lets the inflater build the root's layout params for it. attachToRoot is always
   * false, so the inflater returns the layout root and not the parent. Attaching is done by hand
   * next, so attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityCamreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id among rootView's descendants in a fixed order. id is set before each lookup,
   * so when one returns null, id still names the missing view.
   */
  @NonNull
  public static ActivityCamreBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Example: if camera_preview_layout is found but cancle_button is not, the second check
      // breaks with id equal to R.id.cancle_button, and no later id is looked up.
      id = R.id.camera_preview_layout;
      FrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.cancle_button;
      TextView cancleButton = ViewBindings.findChildViewById(rootView, id);
      if (cancleButton == null) {
        break missingId;
      }

      id = R.id.iv_showImg;
      ImageView ivShowImg = ViewBindings.findChildViewById(rootView, id);
      if (ivShowImg == null) {
        break missingId;
      }

      id = R.id.iv_test1;
      ImageView ivTest1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTest1 == null) {
        break missingId;
      }

      id = R.id.iv_test2;
      ImageView ivTest2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTest2 == null) {
        break missingId;
      }

      id = R.id.ll_capture;
      LinearLayout llCapture = ViewBindings.findChildViewById(rootView, id);
      if (llCapture == null) {
        break missingId;
      }

      id = R.id.ll_confirm_layout;
      LinearLayout llConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmLayout == null) {
        break missingId;
      }

      id = R.id.ll_image_test;
      LinearLayout llImageTest = ViewBindings.findChildViewById(rootView, id);
      if (llImageTest == null) {
        break missingId;
      }

      id = R.id.ll_photo_layout;
      LinearLayout llPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoLayout == null) {
        break missingId;
      }

      id = R.id.replay_button;
      TextView replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.return_button;
      TextView returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.switch_button;
      TextView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.video_button;
      ImageView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.video_button_text;
      TextView videoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (videoButtonText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityCamreBinding((LinearLayout) rootView, cameraPreviewLayout, cancleButton,
          ivShowImg, ivTest1, ivTest2, llCapture, llConfirmLayout, llImageTest, llPhotoLayout,
          replayButton, returnButton, switchButton, takePhotoButton, tvTest, videoButton,
          videoButtonText);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without tv_test, for example, fails here with a message ending in id/tv_test.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
