/*
 * Wraps the view tree inflated from R.layout.fragment_music_play and exposes its sixteen required
 * child views as typed final fields, with the ConstraintLayout root available through getRoot.
 * Both inflate overloads pass the inflated root to bind. bind looks up every child by ID in a
 * fixed order and builds the instance only when all of them are found. A missing child stops the
 * lookup and throws an exception that names its resource.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentMusicPlayBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot, which returns the
   * concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout flPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMusicShare;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final AppCompatSeekBar musicSeekBar;

  @NonNull
  public final ImageView textBackward;

  @NonNull
  public final ImageView textCycle;

  @NonNull
  public final ImageView textForward;

  @NonNull
  public final ImageView textPlay;

  @NonNull
  public final ImageView textTimes;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLyricsContent;

  @NonNull
  public final TextView tvLyricsNo;

  @NonNull
  public final TextView tvLyricsTitle;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null; the constructor itself does no checks.
   */
  private FragmentMusicPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flPlay, @NonNull ImageView ivBack, @NonNull ImageView ivMusicShare,
      @NonNull FrameLayout llTitle, @NonNull AppCompatSeekBar musicSeekBar,
      @NonNull ImageView textBackward, @NonNull ImageView textCycle, @NonNull ImageView textForward,
      @NonNull ImageView textPlay, @NonNull ImageView textTimes, @NonNull TextView tvDuration,
      @NonNull TextView tvLyricsContent, @NonNull TextView tvLyricsNo,
      @NonNull TextView tvLyricsTitle, @NonNull TextView tvStart, @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.flPlay = flPlay;
    this.ivBack = ivBack;
    this.ivMusicShare = ivMusicShare;
    this.llTitle = llTitle;
    this.musicSeekBar = musicSeekBar;
    this.textBackward = textBackward;
    this.textCycle = textCycle;
    this.textForward = textForward;
    this.textPlay = textPlay;
    this.textTimes = textTimes;
    this.tvDuration = tvDuration;
    this.tvLyricsContent = tvLyricsContent;
    this.tvLyricsNo = tvLyricsNo;
    this.tvLyricsTitle = tvLyricsTitle;
    this.tvStart = tvStart;
    this.tvTlTitle = tvTlTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the view that bind cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so attributes on the layout root that need a container to become
   * LayoutParams are not applied.
   */
  @NonNull
  public static FragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly
   * below.
   */
  @NonNull
  public static FragmentMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent. parent is still passed so the root's layout attributes become LayoutParams for
    // that parent type.
    View root = inflater.inflate(R.layout.fragment_music_play, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root, not parent, as the view handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicPlayBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. After a break it still names the view that was not found,
    // which the message after the block reports.
    int id;
    // Labeled block: any failed lookup breaks out to the throw, and only the path where all
    // sixteen views are found reaches the return inside it.
    missingId: {
      id = R.id.fl_play;
      // findChildViewById returns null rather than throwing when no view under rootView has the
      // ID. A view of the wrong type fails instead with ClassCastException at this assignment.
      ConstraintLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      // Checks run in field order and stop at the first gap. If both iv_back and tv_start were
      // absent, id would equal R.id.iv_back at the break, and only that name would be reported.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_music_share;
      ImageView ivMusicShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicShare == null) {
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
      ImageView textTimes = ViewBindings.findChildViewById(rootView, id);
      if (textTimes == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_lyrics_content;
      TextView tvLyricsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricsContent == null) {
        break missingId;
      }

      id = R.id.tv_lyrics_no;
      TextView tvLyricsNo = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricsNo == null) {
        break missingId;
      }

      id = R.id.tv_lyrics_title;
      TextView tvLyricsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricsTitle == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new FragmentMusicPlayBinding((ConstraintLayout) rootView, flPlay, ivBack,
          ivMusicShare, llTitle, musicSeekBar, textBackward, textCycle, textForward, textPlay,
          textTimes, tvDuration, tvLyricsContent, tvLyricsNo, tvLyricsTitle, tvStart, tvTlTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch only other exception types will
    // not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
