/*
 * Wraps the fragment_a2t_translate layout, whose root is a ConstraintLayout, and holds fifteen
 * required descendants, including a NestedScrollView and several text views. inflate builds the
 * tree, attaches it only when asked, and then hands it to bind. bind walks the ids one at a time
 * and returns a binding only if every lookup found a view; otherwise it throws with the resource
 * name of the first gap.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentA2tTranslateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBtn;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final LinearLayout llShow;

  @NonNull
  public final FrameLayout llTitle;

  /**
   * Comes from the androidx core library rather than android.widget, so the layout has to use that
   * scroll view class under sv_text.
   */
  @NonNull
  public final NestedScrollView svText;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvOutputAudio;

  @NonNull
  public final TextView tvOutputText;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitleTranslate;

  /**
   * Reachable only from bind, which guarantees each argument passed a null check before
   * construction.
   */
  private FragmentA2tTranslateBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etProduceText, @NonNull ImageView ivBack, @NonNull LinearLayout llBtn,
      @NonNull RelativeLayout llProduce, @NonNull LinearLayout llShow, @NonNull FrameLayout llTitle,
      @NonNull NestedScrollView svText, @NonNull TextView tvCopy, @NonNull TextView tvOutputAudio,
      @NonNull TextView tvOutputText, @NonNull TextView tvResult, @NonNull TextView tvTextNum,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2, @NonNull TextView tvTitleTranslate) {
    this.rootView = rootView;
    this.etProduceText = etProduceText;
    this.ivBack = ivBack;
    this.llBtn = llBtn;
    this.llProduce = llProduce;
    this.llShow = llShow;
    this.llTitle = llTitle;
    this.svText = svText;
    this.tvCopy = tvCopy;
    this.tvOutputAudio = tvOutputAudio;
    this.tvOutputText = tvOutputText;
    this.tvResult = tvResult;
    this.tvTextNum = tvTextNum;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitleTranslate = tvTitleTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentA2tTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the root's layout_ attributes, so the caller must
    // supply layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentA2tTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the view itself.
    // Attaching is done by the addView below, which fails if parent is null while attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_a2t_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentA2tTranslateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup skips the constructor and lands on the error path after the block.
    // The block itself always ends in a return.
    missingId: {
      // The order of lookups follows the id names and sets which id is reported. For example, with
      // both tv_result and et_produce_text missing, only et_produce_text appears in the message.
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

      id = R.id.ll_btn;
      LinearLayout llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.ll_produce;
      RelativeLayout llProduce = ViewBindings.findChildViewById(rootView, id);
      if (llProduce == null) {
        break missingId;
      }

      id = R.id.ll_show;
      LinearLayout llShow = ViewBindings.findChildViewById(rootView, id);
      if (llShow == null) {
        break missingId;
      }

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.sv_text;
      NestedScrollView svText = ViewBindings.findChildViewById(rootView, id);
      if (svText == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_output_audio;
      TextView tvOutputAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputAudio == null) {
        break missingId;
      }

      id = R.id.tv_output_text;
      TextView tvOutputText = ViewBindings.findChildViewById(rootView, id);
      if (tvOutputText == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      // tv_title1 and tv_title2 are separate ids, each checked on its own, so a layout carrying
      // only one of them still fails.
      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title_translate;
      TextView tvTitleTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTranslate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. A different root class passes all the child lookups
      // but throws ClassCastException at this cast.
      return new FragmentA2tTranslateBinding((ConstraintLayout) rootView, etProduceText, ivBack,
          llBtn, llProduce, llShow, llTitle, svText, tvCopy, tvOutputAudio, tvOutputText, tvResult,
          tvTextNum, tvTitle1, tvTitle2, tvTitleTranslate);
    }
    // id is whatever the last assignment set before the break. For example, a missing
    // tv_title_translate yields a name of the form package:id/tv_title_translate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
