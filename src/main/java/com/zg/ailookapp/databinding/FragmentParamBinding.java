/*
 * Binds R.layout.fragment_param to typed final fields under a LinearLayout root. The fields are
 * nineteen required child views: fourteen SuperTextView rows, two ChangeNumView controls, one
 * Button and two LinearLayout containers. Both inflate overloads inflate the layout detached and
 * pass its root to bind, which resolves each ID in a fixed order. Construction succeeds only when
 * every lookup returns a view. The first missing ID stops the search and is reported by resource
 * name in a NullPointerException.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.ChangeNumView;

public final class FragmentParamBinding implements ViewBinding {
  /**
   * Private root exposed only through getRoot, typed as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView avoidingTip;

  @NonNull
  public final Button btnSaveConfig;

  /**
   * ChangeNumView comes from com.zg.ailookapp.widget. This field and environmentDetectPeriod are
   * the only two views of that type.
   */
  @NonNull
  public final ChangeNumView cnvObstacleSideRangeProgess;

  @NonNull
  public final SuperTextView commonHand;

  @NonNull
  public final SuperTextView deviceSn;

  @NonNull
  public final SuperTextView deviceTransducers;

  @NonNull
  public final SuperTextView directionPlay;

  @NonNull
  public final SuperTextView directionTip;

  @NonNull
  public final SuperTextView environmentDetect;

  @NonNull
  public final ChangeNumView environmentDetectPeriod;

  @NonNull
  public final SuperTextView faceDetect;

  /**
   * A SuperTextView field named length, so binding.length refers to this view and not to any size.
   */
  @NonNull
  public final SuperTextView length;

  /**
   * ll1 and ll2 are required like every other view; removing either ID from the layout makes bind
   * throw.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final SuperTextView modelNumber;

  @NonNull
  public final SuperTextView robotName;

  @NonNull
  public final SuperTextView speakSpeed;

  @NonNull
  public final SuperTextView speakType;

  @NonNull
  public final SuperTextView wordDetect;

  /**
   * Parameters follow the same alphabetical ID order that bind uses for its lookups. Many share
   * the SuperTextView type, so swapped arguments would still compile and silently bind the wrong
   * views.
   */
  private FragmentParamBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView avoidingTip, @NonNull Button btnSaveConfig,
      @NonNull ChangeNumView cnvObstacleSideRangeProgess, @NonNull SuperTextView commonHand,
      @NonNull SuperTextView deviceSn, @NonNull SuperTextView deviceTransducers,
      @NonNull SuperTextView directionPlay, @NonNull SuperTextView directionTip,
      @NonNull SuperTextView environmentDetect, @NonNull ChangeNumView environmentDetectPeriod,
      @NonNull SuperTextView faceDetect, @NonNull SuperTextView length, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull SuperTextView modelNumber,
      @NonNull SuperTextView robotName, @NonNull SuperTextView speakSpeed,
      @NonNull SuperTextView speakType, @NonNull SuperTextView wordDetect) {
    this.rootView = rootView;
    this.avoidingTip = avoidingTip;
    this.btnSaveConfig = btnSaveConfig;
    this.cnvObstacleSideRangeProgess = cnvObstacleSideRangeProgess;
    this.commonHand = commonHand;
    this.deviceSn = deviceSn;
    this.deviceTransducers = deviceTransducers;
    this.directionPlay = directionPlay;
    this.directionTip = directionTip;
    this.environmentDetect = environmentDetect;
    this.environmentDetectPeriod = environmentDetectPeriod;
    this.faceDetect = faceDetect;
    this.length = length;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.modelNumber = modelNumber;
    this.robotName = robotName;
    this.speakSpeed = speakSpeed;
    this.speakType = speakType;
    this.wordDetect = wordDetect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root attributes that need a container to become LayoutParams are
   * not applied.
   */
  @NonNull
  public static FragmentParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false turns the root's layout attributes into LayoutParams
    // for the parent's type without attaching the view. Attachment, if requested, happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParamBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the throw after the labeled block can name the one that
    // failed.
    int id;
    missingId: {
      // Lookups run in constructor parameter order. For example, if avoiding_tip is present but
      // btn_save_config is not, id is R.id.btn_save_config at the break, and the remaining
      // seventeen IDs are never searched.
      id = R.id.avoiding_tip;
      SuperTextView avoidingTip = ViewBindings.findChildViewById(rootView, id);
      if (avoidingTip == null) {
        break missingId;
      }

      id = R.id.btn_save_config;
      Button btnSaveConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveConfig == null) {
        break missingId;
      }

      id = R.id.cnv_obstacle_side_range_progess;
      ChangeNumView cnvObstacleSideRangeProgess = ViewBindings.findChildViewById(rootView, id);
      if (cnvObstacleSideRangeProgess == null) {
        break missingId;
      }

      id = R.id.common_hand;
      SuperTextView commonHand = ViewBindings.findChildViewById(rootView, id);
      if (commonHand == null) {
        break missingId;
      }

      id = R.id.device_sn;
      SuperTextView deviceSn = ViewBindings.findChildViewById(rootView, id);
      if (deviceSn == null) {
        break missingId;
      }

      id = R.id.device_transducers;
      SuperTextView deviceTransducers = ViewBindings.findChildViewById(rootView, id);
      if (deviceTransducers == null) {
        break missingId;
      }

      id = R.id.direction_play;
      SuperTextView directionPlay = ViewBindings.findChildViewById(rootView, id);
      if (directionPlay == null) {
        break missingId;
      }

      id = R.id.direction_tip;
      SuperTextView directionTip = ViewBindings.findChildViewById(rootView, id);
      if (directionTip == null) {
        break missingId;
      }

      id = R.id.environment_detect;
      SuperTextView environmentDetect = ViewBindings.findChildViewById(rootView, id);
      if (environmentDetect == null) {
        break missingId;
      }

      id = R.id.environment_detect_period;
      ChangeNumView environmentDetectPeriod = ViewBindings.findChildViewById(rootView, id);
      if (environmentDetectPeriod == null) {
        break missingId;
      }

      id = R.id.face_detect;
      SuperTextView faceDetect = ViewBindings.findChildViewById(rootView, id);
      if (faceDetect == null) {
        break missingId;
      }

      id = R.id.length;
      SuperTextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.model_number;
      SuperTextView modelNumber = ViewBindings.findChildViewById(rootView, id);
      if (modelNumber == null) {
        break missingId;
      }

      id = R.id.robot_name;
      SuperTextView robotName = ViewBindings.findChildViewById(rootView, id);
      if (robotName == null) {
        break missingId;
      }

      id = R.id.speak_speed;
      SuperTextView speakSpeed = ViewBindings.findChildViewById(rootView, id);
      if (speakSpeed == null) {
        break missingId;
      }

      id = R.id.speak_type;
      SuperTextView speakType = ViewBindings.findChildViewById(rootView, id);
      if (speakType == null) {
        break missingId;
      }

      id = R.id.word_detect;
      SuperTextView wordDetect = ViewBindings.findChildViewById(rootView, id);
      if (wordDetect == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded. The cast then requires the layout
      // root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentParamBinding((LinearLayout) rootView, avoidingTip, btnSaveConfig,
          cnvObstacleSideRangeProgess, commonHand, deviceSn, deviceTransducers, directionPlay,
          directionTip, environmentDetect, environmentDetectPeriod, faceDetect, length, ll1, ll2,
          modelNumber, robotName, speakSpeed, speakType, wordDetect);
    }
    // getResourceName resolves the ID to its package:type/entry form and throws
    // Resources.NotFoundException for an ID it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // concat attaches the resolved name, so the message reads, for example, "Missing required view
    // with ID: " followed by the word_detect entry's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
