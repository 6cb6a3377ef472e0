/*
 * Binds the views of the fragment_t2a_result layout to typed fields so callers can reach them
 * without repeated ID lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind resolves all fifteen required child views in a fixed order and only then calls the
 * private constructor, so a returned binding never holds a null field. If the layout lacks any of
 * these IDs, bind throws NullPointerException naming the first missing one rather than returning a
 * partial binding. The instance holds nothing beyond these references, and getRoot returns the top
 * RelativeLayout.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentT2aResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout flPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final AppCompatSeekBar musicSeekBar;

  @NonNull
  public final NestedScrollView nslResult;

  @NonNull
  public final ImageView textBackward;

  @NonNull
  public final ImageView textCycle;

  @NonNull
  public final ImageView textForward;

  @NonNull
  public final ImageView textPlay;

  @NonNull
  public final TextView textTimes;

  @NonNull
  public final TextView tvDuration;

  /**
   * Typed as ImageView even though its name begins with tv, because the field type follows the
   * layout element and not the name.
   */
  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null.
   */
  private FragmentT2aResultBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout flPlay, @NonNull ImageView ivBack, @NonNull FrameLayout llTitle,
      @NonNull AppCompatSeekBar musicSeekBar, @NonNull NestedScrollView nslResult,
      @NonNull ImageView textBackward, @NonNull ImageView textCycle, @NonNull ImageView textForward,
      @NonNull ImageView textPlay, @NonNull TextView textTimes, @NonNull TextView tvDuration,
      @NonNull ImageView tvMore, @NonNull TextView tvResult, @NonNull TextView tvStart,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flPlay = flPlay;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.musicSeekBar = musicSeekBar;
    this.nslResult = nslResult;
    this.textBackward = textBackward;
    this.textCycle = textCycle;
    this.textForward = textForward;
    this.textPlay = textPlay;
    this.textTimes = textTimes;
    this.tvDuration = tvDuration;
    this.tvMore = tvMore;
    this.tvResult = tvResult;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentT2aResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentT2aResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_t2a_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentT2aResultBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_play;
      // findChildViewById searches below rootView for the ID and yields null when nothing matches,
      // which triggers the break. A match of a different class fails the implicit cast instead.
      ConstraintLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.music_seekBar;
      AppCompatSeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (musicSeekBar == null) {
        break missingId;
      }

      id = R.id.nsl_result;
      NestedScrollView nslResult = ViewBindings.findChildViewById(rootView, id);
      if (nslResult == null) {
        break missingId;
      }

      id = R.id.text_backward;
      ImageView textBackward = ViewBindings.findChildViewById(rootView, id);
      if (textBackward == null) {
        break missingId;
      }

      id = R.id.text_cycle;
      ImageView textCycle = ViewBindings.findChildViewById(rootView, id);
      if (textCycle == null) {
        break missingId;
      }

      id = R.id.text_forward;
      ImageView textForward = ViewBindings.findChildViewById(rootView, id);
      if (textForward == null) {
        break missingId;
      }

      id = R.id.text_play;
      ImageView textPlay = ViewBindings.findChildViewById(rootView, id);
      if (textPlay == null) {
        break missingId;
      }

      id = R.id.text_times;
      TextView textTimes = ViewBindings.findChildViewById(rootView, id);
      if (textTimes == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The argument order must match the
      // constructor's parameters: several share a type, so a swap would still compile but bind the
      // wrong views.
      return new FragmentT2aResultBinding((RelativeLayout) rootView, flPlay, ivBack, llTitle,
          musicSeekBar, nslResult, textBackward, textCycle, textForward, textPlay, textTimes,
          tvDuration, tvMore, tvResult, tvStart, tvTitle);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry such as
    // com.zg.ailookapp:id/fl_play, so the message names the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
