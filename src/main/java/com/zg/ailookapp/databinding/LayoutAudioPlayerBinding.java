/*
 * Gives typed access to the seven views of an audio player merge layout. inflate attaches the
 * layout's children straight to the given parent and then binds against that parent. As a result,
 * rootView is the caller's container rather than a view this layout owns. bind checks each
 * required id in order and throws an exception naming the first one missing.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

/**
 * Binding for layout_audio_player, a merge layout: its views are added to the given parent, which
 * getRoot returns.
 */
public final class LayoutAudioPlayerBinding implements ViewBinding {
  /**
   * The parent that the merged views were added to; it may hold other children besides the player
   * controls.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBackward;

  @NonNull
  public final ImageView btnForward;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnReplay;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvStart;

  private LayoutAudioPlayerBinding(@NonNull View rootView, @NonNull ImageView btnBackward,
      @NonNull ImageView btnForward, @NonNull ImageView btnPlay, @NonNull ImageView btnReplay,
      @NonNull SeekBar seekBar, @NonNull TextView tvDuration, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnPlay = btnPlay;
    this.btnReplay = btnReplay;
    this.seekBar = seekBar;
    this.tvDuration = tvDuration;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a non-null parent
    // with attaching on, which this two-argument inflate does.
    inflater.inflate(R.layout.layout_audio_player, parent);
    // Binding the parent rather than an inflated root is what makes getRoot return the caller's
    // container.
    return bind(parent);
  }

  @NonNull
  public static LayoutAudioPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view in the exception
    // message.
    missingId: {
      id = R.id.btn_backward;
      ImageView btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) break missingId;
      id = R.id.btn_forward;
      ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) break missingId;
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) break missingId;
      id = R.id.btn_replay;
      ImageView btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) break missingId;
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) break missingId;
      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) break missingId;
      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) break missingId;
      // Reached only when all seven views exist under the parent.
      return new LayoutAudioPlayerBinding(rootView, btnBackward, btnForward, btnPlay, btnReplay,
          seekBar, tvDuration, tvStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
