/*
 * Holds typed references to the views of the fragment_config layout, so callers read them as
 * fields instead of repeating id lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_config and passes its root to bind; callers may also call bind directly on a
 * tree inflated elsewhere. bind looks up each of the 26 child views by id and hands them to the
 * private constructor. If any lookup fails, no instance is made and bind throws instead. An
 * instance keeps strong references to the views of that one tree for as long as it is held.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.ChangeValueView;

public final class FragmentConfigBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to LinearLayout, so a layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSaveConfig;

  /**
   * The five EditText fields are found by the et_*_distance ids; the binding only holds them, and
   * reading or parsing their text is left to the caller.
   */
  @NonNull
  public final EditText etBottomDistance;

  @NonNull
  public final EditText etHeightDistance;

  @NonNull
  public final EditText etShoulderDistance;

  @NonNull
  public final EditText etStepDistance;

  @NonNull
  public final EditText etTopDistance;

  /**
   * Nine SuperTextView fields follow, each found by an id spelled exactly like the field (for
   * example R.id.isAssisted), unlike the snake_case ids of most other fields.
   */
  @NonNull
  public final SuperTextView isAssisted;

  @NonNull
  public final SuperTextView isAvoiding;

  @NonNull
  public final SuperTextView isDebugLog;

  @NonNull
  public final SuperTextView isDemoMode;

  @NonNull
  public final SuperTextView isFaceDetect;

  @NonNull
  public final SuperTextView isOcrDetect;

  @NonNull
  public final SuperTextView isSceneIdentify;

  @NonNull
  public final SuperTextView isUpDown;

  @NonNull
  public final SuperTextView isVoice;

  @NonNull
  public final LinearLayout llAvoiding;

  @NonNull
  public final LinearLayout llSceneIdentify;

  @NonNull
  public final LinearLayout llSpeechRate;

  @NonNull
  public final LinearLayout llUpdown;

  /**
   * The binding stores the four ChangeValueView instances as found and never reads or sets their
   * values.
   */
  @NonNull
  public final ChangeValueView obstacleRangeProgess;

  @NonNull
  public final ChangeValueView obstacleSideRangeProgess;

  @NonNull
  public final RadioButton rbLeftHand;

  @NonNull
  public final RadioButton rbRightHand;

  @NonNull
  public final RadioGroup rgOftenHand;

  @NonNull
  public final ChangeValueView speechRateProgess;

  @NonNull
  public final ChangeValueView videoEfficiencyProgess;

  private FragmentConfigBinding(@NonNull LinearLayout rootView, @NonNull Button btnSaveConfig,
      @NonNull EditText etBottomDistance, @NonNull EditText etHeightDistance,
      @NonNull EditText etShoulderDistance, @NonNull EditText etStepDistance,
      @NonNull EditText etTopDistance, @NonNull SuperTextView isAssisted,
      @NonNull SuperTextView isAvoiding, @NonNull SuperTextView isDebugLog,
      @NonNull SuperTextView isDemoMode, @NonNull SuperTextView isFaceDetect,
      @NonNull SuperTextView isOcrDetect, @NonNull SuperTextView isSceneIdentify,
      @NonNull SuperTextView isUpDown, @NonNull SuperTextView isVoice,
      @NonNull LinearLayout llAvoiding, @NonNull LinearLayout llSceneIdentify,
      @NonNull LinearLayout llSpeechRate, @NonNull LinearLayout llUpdown,
      @NonNull ChangeValueView obstacleRangeProgess,
      @NonNull ChangeValueView obstacleSideRangeProgess, @NonNull RadioButton rbLeftHand,
      @NonNull RadioButton rbRightHand, @NonNull RadioGroup rgOftenHand,
      @NonNull ChangeValueView speechRateProgess, @NonNull ChangeValueView videoEfficiencyProgess) {
    this.rootView = rootView;
    this.btnSaveConfig = btnSaveConfig;
    this.etBottomDistance = etBottomDistance;
    this.etHeightDistance = etHeightDistance;
    this.etShoulderDistance = etShoulderDistance;
    this.etStepDistance = etStepDistance;
    this.etTopDistance = etTopDistance;
    this.isAssisted = isAssisted;
    this.isAvoiding = isAvoiding;
    this.isDebugLog = isDebugLog;
    this.isDemoMode = isDemoMode;
    this.isFaceDetect = isFaceDetect;
    this.isOcrDetect = isOcrDetect;
    this.isSceneIdentify = isSceneIdentify;
    this.isUpDown = isUpDown;
    this.isVoice = isVoice;
    this.llAvoiding = llAvoiding;
    this.llSceneIdentify = llSceneIdentify;
    this.llSpeechRate = llSpeechRate;
    this.llUpdown = llUpdown;
    this.obstacleRangeProgess = obstacleRangeProgess;
    this.obstacleSideRangeProgess = obstacleSideRangeProgess;
    this.rbLeftHand = rbLeftHand;
    this.rbRightHand = rbRightHand;
    this.rgOftenHand = rgOftenHand;
    this.speechRateProgess = speechRateProgess;
    this.videoEfficiencyProgess = videoEfficiencyProgess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, the one to add to a parent or return as a
    // fragment's content.
    return rootView;
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached;
    // the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: a non-null parent still lets
    // LayoutInflater build layout params for the root, and false makes inflate return the layout
    // root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_config, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the next id in id before its lookup, so a break leaves id naming exactly
    // the view that was not found. Lookups run in field order, and only the first missing view is
    // reported even if several are absent. ViewBindings.findChildViewById searches the views below
    // rootView, not rootView itself.
    missingId: {
      id = R.id.btn_save_config;
      Button btnSaveConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveConfig == null) {
        break missingId;
      }

      id = R.id.et_bottom_distance;
      EditText etBottomDistance = ViewBindings.findChildViewById(rootView, id);
      if (etBottomDistance == null) {
        break missingId;
      }

      id = R.id.et_height_distance;
      EditText etHeightDistance = ViewBindings.findChildViewById(rootView, id);
      if (etHeightDistance == null) {
        break missingId;
      }

      id = R.id.et_shoulder_distance;
      EditText etShoulderDistance = ViewBindings.findChildViewById(rootView, id);
      if (etShoulderDistance == null) {
        break missingId;
      }

      id = R.id.et_step_distance;
      EditText etStepDistance = ViewBindings.findChildViewById(rootView, id);
      if (etStepDistance == null) {
        break missingId;
      }

      // If the layout lacks et_top_distance, this sixth lookup returns null with id still
      // R.id.et_top_distance, the break skips every later lookup, and the exception names that id.
      id = R.id.et_top_distance;
      EditText etTopDistance = ViewBindings.findChildViewById(rootView, id);
      if (etTopDistance == null) {
        break missingId;
      }

      id = R.id.isAssisted;
      SuperTextView isAssisted = ViewBindings.findChildViewById(rootView, id);
      if (isAssisted == null) {
        break missingId;
      }

      id = R.id.isAvoiding;
      SuperTextView isAvoiding = ViewBindings.findChildViewById(rootView, id);
      if (isAvoiding == null) {
        break missingId;
      }

      id = R.id.isDebugLog;
      SuperTextView isDebugLog = ViewBindings.findChildViewById(rootView, id);
      if (isDebugLog == null) {
        break missingId;
      }

      id = R.id.isDemoMode;
      SuperTextView isDemoMode = ViewBindings.findChildViewById(rootView, id);
      if (isDemoMode == null) {
        break missingId;
      }

      id = R.id.isFaceDetect;
      SuperTextView isFaceDetect = ViewBindings.findChildViewById(rootView, id);
      if (isFaceDetect == null) {
        break missingId;
      }

      id = R.id.isOcrDetect;
      SuperTextView isOcrDetect = ViewBindings.findChildViewById(rootView, id);
      if (isOcrDetect == null) {
        break missingId;
      }

      id = R.id.isSceneIdentify;
      SuperTextView isSceneIdentify = ViewBindings.findChildViewById(rootView, id);
      if (isSceneIdentify == null) {
        break missingId;
      }

      id = R.id.isUpDown;
      SuperTextView isUpDown = ViewBindings.findChildViewById(rootView, id);
      if (isUpDown == null) {
        break missingId;
      }

      id = R.id.isVoice;
      SuperTextView isVoice = ViewBindings.findChildViewById(rootView, id);
      if (isVoice == null) {
        break missingId;
      }

      id = R.id.ll_avoiding;
      LinearLayout llAvoiding = ViewBindings.findChildViewById(rootView, id);
      if (llAvoiding == null) {
        break missingId;
      }

      id = R.id.ll_sceneIdentify;
      LinearLayout llSceneIdentify = ViewBindings.findChildViewById(rootView, id);
      if (llSceneIdentify == null) {
        break missingId;
      }

      id = R.id.ll_speechRate;
      LinearLayout llSpeechRate = ViewBindings.findChildViewById(rootView, id);
      if (llSpeechRate == null) {
        break missingId;
      }

      id = R.id.ll_updown;
      LinearLayout llUpdown = ViewBindings.findChildViewById(rootView, id);
      if (llUpdown == null) {
        break missingId;
      }

      id = R.id.obstacle_range_progess;
      ChangeValueView obstacleRangeProgess = ViewBindings.findChildViewById(rootView, id);
      if (obstacleRangeProgess == null) {
        break missingId;
      }

      id = R.id.obstacle_side_range_progess;
      ChangeValueView obstacleSideRangeProgess = ViewBindings.findChildViewById(rootView, id);
      if (obstacleSideRangeProgess == null) {
        break missingId;
      }

      id = R.id.rb_leftHand;
      RadioButton rbLeftHand = ViewBindings.findChildViewById(rootView, id);
      if (rbLeftHand == null) {
        break missingId;
      }

      id = R.id.rb_rightHand;
      RadioButton rbRightHand = ViewBindings.findChildViewById(rootView, id);
      if (rbRightHand == null) {
        break missingId;
      }

      id = R.id.rg_oftenHand;
      RadioGroup rgOftenHand = ViewBindings.findChildViewById(rootView, id);
      if (rgOftenHand == null) {
        break missingId;
      }

      id = R.id.speech_rate_progess;
      ChangeValueView speechRateProgess = ViewBindings.findChildViewById(rootView, id);
      if (speechRateProgess == null) {
        break missingId;
      }

      id = R.id.video_efficiency_progess;
      ChangeValueView videoEfficiencyProgess = ViewBindings.findChildViewById(rootView, id);
      if (videoEfficiencyProgess == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; the cast of rootView to LinearLayout happens
      // only here, so a missing child is reported before a wrong root type.
      return new FragmentConfigBinding((LinearLayout) rootView, btnSaveConfig, etBottomDistance,
          etHeightDistance, etShoulderDistance, etStepDistance, etTopDistance, isAssisted,
          isAvoiding, isDebugLog, isDemoMode, isFaceDetect, isOcrDetect, isSceneIdentify, isUpDown,
          isVoice, llAvoiding, llSceneIdentify, llSpeechRate, llUpdown, obstacleRangeProgess,
          obstacleSideRangeProgess, rbLeftHand, rbRightHand, rgOftenHand, speechRateProgess,
          videoEfficiencyProgess);
    }
    // Turns the numeric id into its resource name, in the package:type/entry form such as
    // com.zg.ailookapp:id/et_top_distance, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
