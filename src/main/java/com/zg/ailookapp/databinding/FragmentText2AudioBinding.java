/*
 * Binds the fragment_text2_audio layout, rooted in a ConstraintLayout, to fourteen typed fields.
 * These include an EditText, a Button, three SuperTextView views and several TextViews and
 * ImageViews. Callers get an instance either through an inflate overload, both of which end in
 * bind, or by calling bind on an already inflated root. bind resolves the IDs one at a time in
 * declaration order and constructs the binding only once all are found, so no field is ever null.
 * Otherwise it throws NullPointerException carrying the resource name of the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentText2AudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConvert;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final FrameLayout llTitle;

  @NonNull
  public final SuperTextView selectSpeaker;

  @NonNull
  public final SuperTextView selectTimes;

  @NonNull
  public final SuperTextView selectVolume;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvClear;

  /**
   * Typed as ImageView even though its name begins with tv, because the type comes from the layout
   * element, not the name.
   */
  @NonNull
  public final ImageView tvRule;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentText2AudioBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConvert,
      @NonNull EditText etProduceText, @NonNull ImageView ivBack, @NonNull LinearLayout ll1,
      @NonNull RelativeLayout llProduce, @NonNull FrameLayout llTitle,
      @NonNull SuperTextView selectSpeaker, @NonNull SuperTextView selectTimes,
      @NonNull SuperTextView selectVolume, @NonNull TextView tv1, @NonNull TextView tvClear,
      @NonNull ImageView tvRule, @NonNull TextView tvTextNum, @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.btnConvert = btnConvert;
    this.etProduceText = etProduceText;
    this.ivBack = ivBack;
    this.ll1 = ll1;
    this.llProduce = llProduce;
    this.llTitle = llTitle;
    this.selectSpeaker = selectSpeaker;
    this.selectTimes = selectTimes;
    this.selectVolume = selectVolume;
    this.tv1 = tv1;
    this.tvClear = tvClear;
    this.tvRule = tvRule;
    this.tvTextNum = tvTextNum;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentText2AudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentText2AudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_text2_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so a layout missing an ID has already been added
    // to parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentText2AudioBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btn_convert;
      Button btnConvert = ViewBindings.findChildViewById(rootView, id);
      if (btnConvert == null) {
        break missingId;
      }

      id = R.id.et_produce_text;
      // As with every lookup here, if the element with this ID is not an EditText the implicit
      // cast throws ClassCastException rather than taking the missing-view path.
      EditText etProduceText = ViewBindings.findChildViewById(rootView, id);
      if (etProduceText == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.select_speaker;
      // The three SuperTextView IDs are each required. Removing any of them from the layout makes
      // bind stop at that step, and IDs after it are never checked.
      SuperTextView selectSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (selectSpeaker == null) {
        break missingId;
      }

      id = R.id.select_times;
      SuperTextView selectTimes = ViewBindings.findChildViewById(rootView, id);
      if (selectTimes == null) {
        break missingId;
      }

      id = R.id.select_volume;
      SuperTextView selectVolume = ViewBindings.findChildViewById(rootView, id);
      if (selectVolume == null) {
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

      id = R.id.tv_rule;
      ImageView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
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

      // Reached only when all fourteen lookups succeeded. Arguments must follow constructor order,
      // since many share TextView or ImageView types and a swap would compile unnoticed.
      return new FragmentText2AudioBinding((ConstraintLayout) rootView, btnConvert, etProduceText,
          ivBack, ll1, llProduce, llTitle, selectSpeaker, selectTimes, selectVolume, tv1, tvClear,
          tvRule, tvTextNum, tvTlTitle);
    }
    // getResourceName maps the stored int back to a name such as com.zg.ailookapp:id/btn_convert
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
