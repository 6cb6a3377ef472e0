/*
 * Wraps the fragment_a2t layout, whose root is a RelativeLayout, and exposes twenty-one required
 * descendants as public final fields. Either inflate builds the tree and passes it to bind, or the
 * caller hands bind a tree it already has. bind resolves each id in a fixed order and stops at the
 * first one that is missing. It then throws an exception carrying that id's resource name, so a
 * binding only ever exists with every field filled.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentA2tBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConvert;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final ConstraintLayout flPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final FrameLayout llTitle;

  /**
   * Typed as the AppCompat seek bar, so the view under music_seekBar in the layout must be that
   * class or a subclass of it.
   */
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
  public final TextView textTimes;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvFileName;

  /**
   * Declared as an ImageView even though its name starts with tv, so the layout's tv_import view
   * must be an ImageView.
   */
  @NonNull
  public final ImageView tvImport;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Private, so instances come only from bind, which checks each argument for null before this
   * call.
   */
  private FragmentA2tBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConvert,
      @NonNull EditText etProduceText, @NonNull ConstraintLayout flPlay, @NonNull ImageView ivBack,
      @NonNull RelativeLayout llProduce, @NonNull FrameLayout llTitle,
      @NonNull AppCompatSeekBar musicSeekBar, @NonNull ImageView textBackward,
      @NonNull ImageView textCycle, @NonNull ImageView textForward, @NonNull ImageView textPlay,
      @NonNull TextView textTimes, @NonNull TextView tvCopy, @NonNull TextView tvDuration,
      @NonNull TextView tvEdit, @NonNull TextView tvFileName, @NonNull ImageView tvImport,
      @NonNull TextView tvStart, @NonNull TextView tvTextNum, @NonNull TextView tvTitle,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.etProduceText = etProduceText;
    this.flPlay = flPlay;
    this.ivBack = ivBack;
    this.llProduce = llProduce;
    this.llTitle = llTitle;
    this.musicSeekBar = musicSeekBar;
    this.textBackward = textBackward;
    this.textCycle = textCycle;
    this.textForward = textForward;
    this.textPlay = textPlay;
    this.textTimes = textTimes;
    this.tvCopy = tvCopy;
    this.tvDuration = tvDuration;
    this.tvEdit = tvEdit;
    this.tvFileName = tvFileName;
    this.tvImport = tvImport;
    this.tvStart = tvStart;
    this.tvTextNum = tvTextNum;
    this.tvTitle = tvTitle;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentA2tBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentA2tBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater here. parent only supplies layout params, and
    // the explicit addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_a2t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required child is missing, the root has already been
    // added to parent before the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentA2tBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the error path. The block cannot end
    // normally because its last statement is a return.
    missingId: {
      // Lookups follow id name order, and that order decides which id gets reported. For example,
      // if both tv_copy and btn_convert are missing, the break happens at btn_convert and only
      // that one is named.
      id = R.id.btn_convert;
      // findChildViewById is generic and its cast is unchecked. A view of the wrong class under
      // this id therefore fails with ClassCastException at this assignment rather than at the null
      // check.
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.et_produce_text;
      EditText etProduceText = ViewBindings.findChildViewById(rootView, id);
      if (etProduceText == null) {
        break missingId;
      }

      id = R.id.fl_play;
      ConstraintLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_produce;
      RelativeLayout llProduce = ViewBindings.findChildViewById(rootView, id);
      if (llProduce == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The id mixes case, so it must match the layout's declared id exactly for
      // R.id.music_seekBar to resolve.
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
      TextView textTimes = ViewBindings.findChildViewById(rootView, id);
      if (textTimes == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_import;
      // The tv_import id is fetched as an ImageView. A TextView placed under that id in the layout
      // would fail at this assignment, not with the missing-view error.
      ImageView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout. Its children are searched by id, but its own
      // class is only checked by this cast.
      return new FragmentA2tBinding((RelativeLayout) rootView, btnConvert, etProduceText, flPlay,
          ivBack, llProduce, llTitle, musicSeekBar, textBackward, textCycle, textForward, textPlay,
          textTimes, tvCopy, tvDuration, tvEdit, tvFileName, tvImport, tvStart, tvTextNum, tvTitle,
          tvTranslate);
    }
    // id still holds the failing lookup. For example, a missing tv_translate produces a message
    // ending in a name of the form package:id/tv_translate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
