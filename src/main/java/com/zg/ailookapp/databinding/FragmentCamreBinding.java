/*
 * Binds the fragment_camre layout to typed fields, so callers reach its views through fields
 * instead of repeated id lookups. The inflate methods build the view tree and pass its root to
 * bind. bind looks up 24 required child views by id and passes them, with the root, to the private
 * constructor. If any id is absent, bind stops at the first gap and throws, naming that id, so no
 * binding ever holds a null field. Callers keep the returned object, read views from its final
 * fields, and use getRoot for the top-level LinearLayout.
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

public final class FragmentCamreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout; bind casts the given root to this type before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is set once in the constructor from a lookup that bind has
   * already checked for null, so it stays non-null for the life of the binding.
   */
  @NonNull
  public final FrameLayout callLayout;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  @NonNull
  public final TextView cancleButton;

  @NonNull
  public final FrameLayout flSpeakState;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivHangup;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivShowImg;

  @NonNull
  public final ImageView ivSpeakState;

  @NonNull
  public final ImageView ivTest1;

  @NonNull
  public final ImageView ivTest2;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llCapture;

  @NonNull
  public final LinearLayout llConfirmLayout;

  @NonNull
  public final LinearLayout llImageTest;

  @NonNull
  public final LinearLayout llPhotoLayout;

  @NonNull
  public final LinearLayout llSpeakKill;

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
   * Private, so a binding can only come from bind, which supplies every argument after its null
   * check; the parameter order matches bind's lookup order and the field order.
   */
  private FragmentCamreBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout callLayout,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull TextView cancleButton,
      @NonNull FrameLayout flSpeakState, @NonNull ImageView ivGif, @NonNull ImageView ivHangup,
      @NonNull ImageView ivMute, @NonNull ImageView ivShowImg, @NonNull ImageView ivSpeakState,
      @NonNull ImageView ivTest1, @NonNull ImageView ivTest2, @NonNull ImageView ivVideo,
      @NonNull LinearLayout llCapture, @NonNull LinearLayout llConfirmLayout,
      @NonNull LinearLayout llImageTest, @NonNull LinearLayout llPhotoLayout,
      @NonNull LinearLayout llSpeakKill, @NonNull TextView replayButton,
      @NonNull TextView returnButton, @NonNull TextView switchButton,
      @NonNull ImageView takePhotoButton, @NonNull TextView tvTest, @NonNull ImageView videoButton,
      @NonNull TextView videoButtonText) {
    this.rootView = rootView;
    this.callLayout = callLayout;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.cancleButton = cancleButton;
    this.flSpeakState = flSpeakState;
    this.ivGif = ivGif;
    this.ivHangup = ivHangup;
    this.ivMute = ivMute;
    this.ivShowImg = ivShowImg;
    this.ivSpeakState = ivSpeakState;
    this.ivTest1 = ivTest1;
    this.ivTest2 = ivTest2;
    this.ivVideo = ivVideo;
    this.llCapture = llCapture;
    this.llConfirmLayout = llConfirmLayout;
    this.llImageTest = llImageTest;
    this.llPhotoLayout = llPhotoLayout;
    this.llSpeakKill = llSpeakKill;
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

  @NonNull
  public static FragmentCamreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_ attributes, so the root has no
    // LayoutParams until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root rather than the
    // parent; a given parent is still used to build LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_camre, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing an id throws only after its root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCamreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that failed, and
    // reaching the return below means all 24 lookups found a view.
    missingId: {
      id = R.id.call_layout;
      // findChildViewById returns a generic View subtype, so if the view with this id is not a
      // FrameLayout, this assignment throws ClassCastException rather than yielding null.
      FrameLayout callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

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

      id = R.id.fl_speak_state;
      FrameLayout flSpeakState = ViewBindings.findChildViewById(rootView, id);
      if (flSpeakState == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_hangup;
      ImageView ivHangup = ViewBindings.findChildViewById(rootView, id);
      if (ivHangup == null) {
        break missingId;
      }

      // Lookups run in this fixed order and the first null wins: if both iv_mute and tv_test are
      // absent, the exception names iv_mute and tv_test is never looked up.
      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_showImg;
      ImageView ivShowImg = ViewBindings.findChildViewById(rootView, id);
      if (ivShowImg == null) {
        break missingId;
      }

      id = R.id.iv_speak_state;
      ImageView ivSpeakState = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakState == null) {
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

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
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

      id = R.id.ll_speak_kill;
      LinearLayout llSpeakKill = ViewBindings.findChildViewById(rootView, id);
      if (llSpeakKill == null) {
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

      // The bound root itself must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException, even after every child lookup has succeeded.
      return new FragmentCamreBinding((LinearLayout) rootView, callLayout, cameraPreviewLayout,
          cancleButton, flSpeakState, ivGif, ivHangup, ivMute, ivShowImg, ivSpeakState, ivTest1,
          ivTest2, ivVideo, llCapture, llConfirmLayout, llImageTest, llPhotoLayout, llSpeakKill,
          replayButton, returnButton, switchButton, takePhotoButton, tvTest, videoButton,
          videoButtonText);
    }
    // Reached only through a break; getResourceName turns the failing int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, with the name appended, reports the exact id the layout lacks at bind time
    // instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
