/*
 * Binds the fragment_music layout, rooted at a ConstraintLayout, to nineteen typed fields:
 * buttons, text inputs, images, nested layouts, SuperTextViews and a SwitchCompat. Both inflate
 * overloads build the tree and funnel into bind. bind resolves every field by id in declaration
 * order and either returns a complete binding or throws for the first id it cannot find. Fields
 * are final and set only in the private constructor, so code holding a binding can use each of
 * them without null checks.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentMusicBinding implements ViewBinding {
  /**
   * Top view returned by getRoot. bind assumes the view it receives is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConvert;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTaskList;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final SuperTextView selectFormat;

  @NonNull
  public final SuperTextView selectTypes;

  /**
   * Typed as plain View, so any view class with id select_types_gap satisfies the lookup in bind.
   */
  @NonNull
  public final View selectTypesGap;

  @NonNull
  public final SwitchCompat swMusic;

  @NonNull
  public final TextView titles2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvClear;

  /**
   * An EditText, so the view with id tv_song_name in the layout must be an EditText for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final EditText tvSongName;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Parameter order mirrors field order. Many arguments share the TextView, RelativeLayout or
   * ImageView type, so misordered arguments in the call from bind would compile and swap views.
   */
  private FragmentMusicBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConvert,
      @NonNull EditText etProduceText, @NonNull ImageView ivBack, @NonNull ImageView ivTaskList,
      @NonNull LinearLayout ll1, @NonNull RelativeLayout llProduce, @NonNull FrameLayout llTitle,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl3, @NonNull SuperTextView selectFormat,
      @NonNull SuperTextView selectTypes, @NonNull View selectTypesGap,
      @NonNull SwitchCompat swMusic, @NonNull TextView titles2, @NonNull TextView tv1,
      @NonNull TextView tvClear, @NonNull EditText tvSongName, @NonNull TextView tvTextNum,
      @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.etProduceText = etProduceText;
    this.ivBack = ivBack;
    this.ivTaskList = ivTaskList;
    this.ll1 = ll1;
    this.llProduce = llProduce;
    this.llTitle = llTitle;
    this.rl1 = rl1;
    this.rl3 = rl3;
    this.selectFormat = selectFormat;
    this.selectTypes = selectTypes;
    this.selectTypesGap = selectTypesGap;
    this.swMusic = swMusic;
    this.titles2 = titles2;
    this.tv1 = tv1;
    this.tvClear = tvClear;
    this.tvSongName = tvSongName;
    this.tvTextNum = tvTextNum;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it generate layout params for the root, while attachToRoot false
    // keeps the return value the root itself. Attaching by hand afterwards requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any lookup that finds nothing jumps past the return to the error code below. The block
    // cannot fall through normally because it ends in a return.
    missingId: {
      // id is overwritten before each lookup so the error path can report the id of the first
      // missing view.
      id = R.id.btn_convert;
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.et_produce_text;
      EditText etProduceText = ViewBindings.findChildViewById(rootView, id);
      if (etProduceText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_task_list;
      ImageView ivTaskList = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskList == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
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

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.select_format;
      SuperTextView selectFormat = ViewBindings.findChildViewById(rootView, id);
      if (selectFormat == null) {
        break missingId;
      }

      id = R.id.select_types;
      SuperTextView selectTypes = ViewBindings.findChildViewById(rootView, id);
      if (selectTypes == null) {
        break missingId;
      }

      // Example: if select_types_gap is missing, the eleven lookups before it pass and id equals
      // R.id.select_types_gap. The seven later lookups are then skipped.
      id = R.id.select_types_gap;
      View selectTypesGap = ViewBindings.findChildViewById(rootView, id);
      if (selectTypesGap == null) {
        break missingId;
      }

      id = R.id.sw_music;
      SwitchCompat swMusic = ViewBindings.findChildViewById(rootView, id);
      if (swMusic == null) {
        break missingId;
      }

      id = R.id.titles2;
      TextView titles2 = ViewBindings.findChildViewById(rootView, id);
      if (titles2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      EditText tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all nineteen children were found. A wrong
      // root type therefore shows up as ClassCastException, not as a missing-view error.
      return new FragmentMusicBinding((ConstraintLayout) rootView, btnConvert, etProduceText, ivBack,
          ivTaskList, ll1, llProduce, llTitle, rl1, rl3, selectFormat, selectTypes, selectTypesGap,
          swMusic, titles2, tv1, tvClear, tvSongName, tvTextNum, tvTlTitle);
    }
    // The message joins the fixed prefix with the resource name; for example, a missing tv_clear
    // gives a name ending in id/tv_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
