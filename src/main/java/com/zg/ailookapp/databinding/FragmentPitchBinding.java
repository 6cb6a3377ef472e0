/*
 * Connects the fragment_pitch layout to typed references for its thirty-three id-bearing views
 * plus its ConstraintLayout root. Either inflate overload builds the view tree and hands it to
 * bind. bind looks up every required id in a fixed order and stops with an exception at the first
 * absent one. Only after all lookups succeed does the private constructor store the references in
 * final fields. Callers then reach the views through these public fields and the tree through
 * getRoot, so the layout must keep every listed id with a view of the declared type.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

/**
 * Final and with a private constructor, so instances come only from bind, called directly or
 * through inflate.
 */
public final class FragmentPitchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and non-null once construction finishes, because bind refuses to
   * build an instance while any lookup returned null.
   */
  @NonNull
  public final Button btnConvert;

  @NonNull
  public final ConstraintLayout clHandle;

  @NonNull
  public final ConstraintLayout clPitch;

  @NonNull
  public final ConstraintLayout flPlay;

  @NonNull
  public final TextView gap00;

  @NonNull
  public final ImageView ibAdd;

  @NonNull
  public final ImageView ibPlus;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final ImageView ivMusicShare;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final AppCompatSeekBar musicSeekBar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t3;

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
  public final TextView tvDownload;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPitchNum;

  @NonNull
  public final TextView tvPitchReset;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdName;

  /**
   * Private, so the null checks in bind are the only gate; the arguments follow the field order
   * and are assigned as given, with no further checks here.
   */
  private FragmentPitchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConvert,
      @NonNull ConstraintLayout clHandle, @NonNull ConstraintLayout clPitch,
      @NonNull ConstraintLayout flPlay, @NonNull TextView gap00, @NonNull ImageView ibAdd,
      @NonNull ImageView ibPlus, @NonNull ImageView ivBack, @NonNull ImageView ivImport,
      @NonNull ImageView ivMusicShare, @NonNull ImageView ivPlay, @NonNull LinearLayout ll1,
      @NonNull FrameLayout llTitle, @NonNull AppCompatSeekBar musicSeekBar,
      @NonNull RecyclerView rv, @NonNull TextView t1, @NonNull TextView t3,
      @NonNull ImageView textBackward, @NonNull ImageView textCycle, @NonNull ImageView textForward,
      @NonNull ImageView textPlay, @NonNull TextView textTimes, @NonNull TextView tvDownload,
      @NonNull TextView tvDuration, @NonNull TextView tvFileName, @NonNull TextView tvName,
      @NonNull TextView tvPitchNum, @NonNull TextView tvPitchReset, @NonNull TextView tvSize,
      @NonNull TextView tvStart, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdName) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.clHandle = clHandle;
    this.clPitch = clPitch;
    this.flPlay = flPlay;
    this.gap00 = gap00;
    this.ibAdd = ibAdd;
    this.ibPlus = ibPlus;
    this.ivBack = ivBack;
    this.ivImport = ivImport;
    this.ivMusicShare = ivMusicShare;
    this.ivPlay = ivPlay;
    this.ll1 = ll1;
    this.llTitle = llTitle;
    this.musicSeekBar = musicSeekBar;
    this.rv = rv;
    this.t1 = t1;
    this.t3 = t3;
    this.textBackward = textBackward;
    this.textCycle = textCycle;
    this.textForward = textForward;
    this.textPlay = textPlay;
    this.textTimes = textTimes;
    this.tvDownload = tvDownload;
    this.tvDuration = tvDuration;
    this.tvFileName = tvFileName;
    this.tvName = tvName;
    this.tvPitchNum = tvPitchNum;
    this.tvPitchReset = tvPitchReset;
    this.tvSize = tvSize;
    this.tvStart = tvStart;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvUpdName = tvUpdName;
  }

  /**
   * Satisfies ViewBinding by returning the root view held since construction, which is the top of
   * the inflated tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller must add it to a parent itself.
   */
  @NonNull
  public static FragmentPitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so parent only supplies layout params and
   * attaching is done by hand afterwards. A true attachToParent needs a non-null parent, since
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Resolves the thirty-three required views under rootView in the order below and returns a
   * binding only when all are found. rootView itself must be a ConstraintLayout, or the cast at
   * the end throws ClassCastException.
   */
  @NonNull
  public static FragmentPitchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, and the message below reports that view.
    int id;
    // Labeled block: any break skips past the return straight to the exception code, so one error
    // path serves every lookup. The label shares its name with a local String further down, which
    // Java allows because labels have their own namespace.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only the first absent view is
      // reported, even when several are missing.
      id = R.id.btn_convert;
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.cl_handle;
      ConstraintLayout clHandle = ViewBindings.findChildViewById(rootView, id);
      if (clHandle == null) {
        break missingId;
      }

      id = R.id.cl_pitch;
      ConstraintLayout clPitch = ViewBindings.findChildViewById(rootView, id);
      if (clPitch == null) {
        break missingId;
      }

      id = R.id.fl_play;
      ConstraintLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.gap00;
      TextView gap00 = ViewBindings.findChildViewById(rootView, id);
      if (gap00 == null) {
        break missingId;
      }

      id = R.id.ib_add;
      ImageView ibAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibAdd == null) {
        break missingId;
      }

      id = R.id.ib_plus;
      ImageView ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_music_share;
      ImageView ivMusicShare = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicShare == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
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

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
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

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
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

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pitch_num;
      TextView tvPitchNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchNum == null) {
        break missingId;
      }

      id = R.id.tv_pitch_reset;
      TextView tvPitchReset = ViewBindings.findChildViewById(rootView, id);
      if (tvPitchReset == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-three views were found.
      id = R.id.tv_upd_name;
      TextView tvUpdName = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdName == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      return new FragmentPitchBinding((ConstraintLayout) rootView, btnConvert, clHandle, clPitch,
          flPlay, gap00, ibAdd, ibPlus, ivBack, ivImport, ivMusicShare, ivPlay, ll1, llTitle,
          musicSeekBar, rv, t1, t3, textBackward, textCycle, textForward, textPlay, textTimes,
          tvDownload, tvDuration, tvFileName, tvName, tvPitchNum, tvPitchReset, tvSize, tvStart,
          tvTime, tvTitle, tvUpdName);
    }
    // Reached only through a break. Example: if every view up to tv_size is found but tv_start is
    // absent, id was last set to R.id.tv_start, so getResourceName yields that view's full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries the resource name,
    // and no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
