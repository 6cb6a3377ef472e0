/*
 * Binds the views of the fragment_tl layout to typed fields so callers can reach them without
 * their own findViewById calls. A caller gets an instance either from inflate, which builds the
 * layout from its resource and then calls bind, or by calling bind directly on a view tree that
 * already exists. bind looks up all twenty-eight child IDs in a fixed order and returns a finished
 * object only if each one is found. The first ID that is absent stops the lookup and raises a
 * NullPointerException naming that ID. Every instance is therefore complete, and its fields never
 * change after construction.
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

/**
 * Holds the root LinearLayout and one final reference for each ID that bind checks; nothing else
 * can create an instance because the constructor is private.
 */
public final class FragmentTlBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ViewBinding contract is the single way
   * to reach the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, this is non-null in any instance, because bind returns before
   * construction whenever a lookup yields null.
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
  public final ImageView ivTlBack;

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
  public final TextView tvBack;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvTlTitle;

  @NonNull
  public final TextView tvZoom;

  @NonNull
  public final ImageView videoButton;

  @NonNull
  public final TextView videoButtonText;

  /**
   * Only stores references, with no checks of its own; it relies on bind having already confirmed
   * that every argument is non-null and that the root is a LinearLayout.
   */
  private FragmentTlBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout callLayout,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull TextView cancleButton,
      @NonNull FrameLayout flSpeakState, @NonNull ImageView ivGif, @NonNull ImageView ivHangup,
      @NonNull ImageView ivMute, @NonNull ImageView ivShowImg, @NonNull ImageView ivSpeakState,
      @NonNull ImageView ivTest1, @NonNull ImageView ivTest2, @NonNull ImageView ivTlBack,
      @NonNull ImageView ivVideo, @NonNull LinearLayout llCapture,
      @NonNull LinearLayout llConfirmLayout, @NonNull LinearLayout llImageTest,
      @NonNull LinearLayout llPhotoLayout, @NonNull LinearLayout llSpeakKill,
      @NonNull TextView replayButton, @NonNull TextView returnButton, @NonNull TextView switchButton,
      @NonNull ImageView takePhotoButton, @NonNull TextView tvBack, @NonNull TextView tvTest,
      @NonNull TextView tvTlTitle, @NonNull TextView tvZoom, @NonNull ImageView videoButton,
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
    this.ivTlBack = ivTlBack;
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
    this.tvBack = tvBack;
    this.tvTest = tvTest;
    this.tvTlTitle = tvTlTitle;
    this.tvZoom = tvZoom;
    this.videoButton = videoButton;
    this.videoButtonText = videoButtonText;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which is safe only because bind casts the
   * root to that type before constructing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: passing a null parent gives the inflater no container from which
   * to derive layout params for the root.
   */
  @NonNull
  public static FragmentTlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, since the attach branch calls
   * parent.addView without a null check.
   */
  @NonNull
  public static FragmentTlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can use the parent to build
    // the root's layout params while the decision to add the view stays with the lines below.
    View root = inflater.inflate(R.layout.fragment_tl, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent; this happens before bind, so a missing ID still
      // throws with the view already attached.
      parent.addView(root);
    }
    // Delegates all ID lookups to bind, so inflate and bind fail in the same way on a layout that
    // lacks a view.
    return bind(root);
  }

  /**
   * Accepts any already-inflated view; the root must be a LinearLayout, or the cast in the
   * constructor call throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static FragmentTlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error code with id
    // still holding the ID that was missing; normal completion leaves through the return statement
    // inside the block.
    missingId: {
      // Assigning id before each lookup is what makes the error message correct: if call_layout
      // exists but camera_preview_layout does not, the break happens with id equal to
      // R.id.camera_preview_layout, and the message names that one.
      id = R.id.call_layout;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and the generic return type is assigned to FrameLayout here without a separate check.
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

      id = R.id.iv_tl_back;
      ImageView ivTlBack = ViewBindings.findChildViewById(rootView, id);
      if (ivTlBack == null) {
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

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      id = R.id.tv_zoom;
      TextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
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

      // Reached only when all twenty-eight lookups returned views, so the constructor never
      // receives null for any field.
      return new FragmentTlBinding((LinearLayout) rootView, callLayout, cameraPreviewLayout,
          cancleButton, flSpeakState, ivGif, ivHangup, ivMute, ivShowImg, ivSpeakState, ivTest1,
          ivTest2, ivTlBack, ivVideo, llCapture, llConfirmLayout, llImageTest, llPhotoLayout,
          llSpeakKill, replayButton, returnButton, switchButton, takePhotoButton, tvBack, tvTest,
          tvTlTitle, tvZoom, videoButton, videoButtonText);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID in lookup order is reported; if several are missing, the later ones
    // appear only after the earlier ones are added to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
