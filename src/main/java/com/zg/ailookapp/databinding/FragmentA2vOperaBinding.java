/*
 * Holds typed references to the views of the fragment_a2v_opera layout so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree from that layout and
 * hands its root to bind, while bind also accepts a tree the caller has already inflated. bind
 * resolves twenty-seven child ids in a fixed order and passes the results, with the root cast to
 * RelativeLayout, to the private constructor, which only stores them. If an id cannot be found,
 * bind stops at the first such id and throws a NullPointerException naming its resource, so a
 * returned binding never has a null view field.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the one
 * view tree it was built from; inflating again yields a new binding rather than updating this one.
 */
public final class FragmentA2vOperaBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; it is the view handed to bind, so it
   * must be a RelativeLayout or bind fails with a ClassCastException when it calls the
   * constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConvert;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final FrameLayout fl2;

  @NonNull
  public final ConstraintLayout flPlay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RelativeLayout llTitle;

  @NonNull
  public final AppCompatSeekBar musicSeekBar;

  @NonNull
  public final RadioButton rb11;

  @NonNull
  public final RadioButton rb169;

  @NonNull
  public final RadioButton rb43;

  @NonNull
  public final RadioButton rb916;

  @NonNull
  public final RadioGroup rg1;

  @NonNull
  public final ImageView selectIv;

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
  public final TextView tvDeleteIv;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvRechooseIv;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller and its null checks always run first; the arguments are
   * stored as given with no further checks.
   */
  private FragmentA2vOperaBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConvert,
      @NonNull FrameLayout fl1, @NonNull FrameLayout fl2, @NonNull ConstraintLayout flPlay,
      @NonNull ImageView ivBack, @NonNull ImageView ivEdit, @NonNull ImageView ivImport,
      @NonNull LinearLayout ll1, @NonNull RelativeLayout llTitle,
      @NonNull AppCompatSeekBar musicSeekBar, @NonNull RadioButton rb11, @NonNull RadioButton rb169,
      @NonNull RadioButton rb43, @NonNull RadioButton rb916, @NonNull RadioGroup rg1,
      @NonNull ImageView selectIv, @NonNull ImageView textBackward, @NonNull ImageView textCycle,
      @NonNull ImageView textForward, @NonNull ImageView textPlay, @NonNull TextView textTimes,
      @NonNull TextView tvDeleteIv, @NonNull TextView tvDuration, @NonNull TextView tvFileName,
      @NonNull TextView tvRechooseIv, @NonNull TextView tvStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.fl1 = fl1;
    this.fl2 = fl2;
    this.flPlay = flPlay;
    this.ivBack = ivBack;
    this.ivEdit = ivEdit;
    this.ivImport = ivImport;
    this.ll1 = ll1;
    this.llTitle = llTitle;
    this.musicSeekBar = musicSeekBar;
    this.rb11 = rb11;
    this.rb169 = rb169;
    this.rb43 = rb43;
    this.rb916 = rb916;
    this.rg1 = rg1;
    this.selectIv = selectIv;
    this.textBackward = textBackward;
    this.textCycle = textCycle;
    this.textForward = textForward;
    this.textPlay = textPlay;
    this.textTimes = textTimes;
    this.tvDeleteIv = tvDeleteIv;
    this.tvDuration = tvDuration;
    this.tvFileName = tvFileName;
    this.tvRechooseIv = tvRechooseIv;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root instance on every call, already narrowed to RelativeLayout to match the
   * cast made in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters derived from a container and is left
   * detached; the caller must attach it.
   */
  @NonNull
  public static FragmentA2vOperaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, lets the inflater build layout parameters for the root; attaching is kept
   * as a separate step.
   */
  @NonNull
  public static FragmentA2vOperaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than parent, which bind and
    // its RelativeLayout cast depend on.
    View root = inflater.inflate(R.layout.fragment_a2v_opera, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException here, after the
    // layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a required id is missing the exception is
    // thrown while the root is still attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentA2vOperaBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still holds the id that failed,
    // which the error path turns into a resource name.
    int id;
    // Labeled block used as a single exit: a failed lookup breaks out, skipping the constructor
    // call and falling through to the throw below.
    missingId: {
      id = R.id.btn_convert;
      // The found view is cast to the declared type on assignment, so a view with this id but of
      // another class raises ClassCastException instead of the missing-view error.
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.fl2;
      FrameLayout fl2 = ViewBindings.findChildViewById(rootView, id);
      if (fl2 == null) {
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

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_title;
      RelativeLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.music_seekBar;
      AppCompatSeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (musicSeekBar == null) {
        break missingId;
      }

      // The four radio buttons and rg1 are looked up one by one; bind checks only that each id
      // exists under rootView, not how the views are nested.
      id = R.id.rb_11;
      RadioButton rb11 = ViewBindings.findChildViewById(rootView, id);
      if (rb11 == null) {
        break missingId;
      }

      id = R.id.rb_169;
      RadioButton rb169 = ViewBindings.findChildViewById(rootView, id);
      if (rb169 == null) {
        break missingId;
      }

      id = R.id.rb_43;
      RadioButton rb43 = ViewBindings.findChildViewById(rootView, id);
      if (rb43 == null) {
        break missingId;
      }

      id = R.id.rb_916;
      RadioButton rb916 = ViewBindings.findChildViewById(rootView, id);
      if (rb916 == null) {
        break missingId;
      }

      id = R.id.rg1;
      RadioGroup rg1 = ViewBindings.findChildViewById(rootView, id);
      if (rg1 == null) {
        break missingId;
      }

      id = R.id.select_iv;
      ImageView selectIv = ViewBindings.findChildViewById(rootView, id);
      if (selectIv == null) {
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

      id = R.id.tv_delete_iv;
      TextView tvDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteIv == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_rechoose_iv;
      TextView tvRechooseIv = ViewBindings.findChildViewById(rootView, id);
      if (tvRechooseIv == null) {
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

      // Reached only when all twenty-seven lookups succeed; rootView itself is cast without any
      // check, so a root of another type throws ClassCastException here.
      return new FragmentA2vOperaBinding((RelativeLayout) rootView, btnConvert, fl1, fl2, flPlay,
          ivBack, ivEdit, ivImport, ll1, llTitle, musicSeekBar, rb11, rb169, rb43, rb916, rg1,
          selectIv, textBackward, textCycle, textForward, textPlay, textTimes, tvDeleteIv,
          tvDuration, tvFileName, tvRechooseIv, tvStart, tvTitle);
    }
    // Reached only through a break; for example, if text_play were absent, id would equal
    // R.id.text_play and the message would end with that resource's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Views found before the failing id are discarded, and callers see NullPointerException for a
    // layout that lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
