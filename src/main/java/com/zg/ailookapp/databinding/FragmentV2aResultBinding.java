/*
 * Holds the root ConstraintLayout of the fragment_v2a_result layout and fifteen required children:
 * two ImageViews, two LinearLayouts, a FrameLayout, five RadioButtons, two RadioGroups, a
 * RecyclerView and two TextViews. bind looks up every child by id, in the same order as the
 * fields, and builds the object only if all are found. inflate builds the layout from its resource
 * and passes the new root to bind, so both paths enforce the same rule that no view may be
 * missing. The fields are public final and never reassigned.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentV2aResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final FrameLayout llTitle;

  /**
   * The RadioButtons are stored as standalone fields. bind records no link between a button and
   * either RadioGroup, so grouping comes only from the layout itself.
   */
  @NonNull
  public final RadioButton rb128;

  @NonNull
  public final RadioButton rb192;

  @NonNull
  public final RadioButton rb320;

  @NonNull
  public final RadioButton rbMp3;

  @NonNull
  public final RadioButton rbWav;

  @NonNull
  public final RadioGroup rg1;

  @NonNull
  public final RadioGroup rg2;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvConvertMany;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in field order from bind; reordering either side would silently swap views
   * of the same type.
   */
  private FragmentV2aResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivImport, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull FrameLayout llTitle, @NonNull RadioButton rb128, @NonNull RadioButton rb192,
      @NonNull RadioButton rb320, @NonNull RadioButton rbMp3, @NonNull RadioButton rbWav,
      @NonNull RadioGroup rg1, @NonNull RadioGroup rg2, @NonNull RecyclerView rv,
      @NonNull TextView tvConvertMany, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivImport = ivImport;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llTitle = llTitle;
    this.rb128 = rb128;
    this.rb192 = rb192;
    this.rb320 = rb320;
    this.rbMp3 = rbMp3;
    this.rbWav = rbWav;
    this.rg1 = rg1;
    this.rg2 = rg2;
    this.rv = rv;
    this.tvConvertMany = tvConvertMany;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV2aResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV2aResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the new root instead of the parent, which is the view bind has
    // to receive.
    View root = inflater.inflate(R.layout.fragment_v2a_result, parent, false);
    // A null parent with attachToParent true would fail at addView, so callers pass a parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV2aResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.ll_title;
      FrameLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // The five radio buttons are checked one by one. Their order here decides which id is
      // reported when more than one is missing.
      id = R.id.rb_128;
      RadioButton rb128 = ViewBindings.findChildViewById(rootView, id);
      if (rb128 == null) {
        break missingId;
      }

      id = R.id.rb_192;
      RadioButton rb192 = ViewBindings.findChildViewById(rootView, id);
      if (rb192 == null) {
        break missingId;
      }

      id = R.id.rb_320;
      RadioButton rb320 = ViewBindings.findChildViewById(rootView, id);
      if (rb320 == null) {
        break missingId;
      }

      id = R.id.rb_mp3;
      RadioButton rbMp3 = ViewBindings.findChildViewById(rootView, id);
      if (rbMp3 == null) {
        break missingId;
      }

      id = R.id.rb_wav;
      RadioButton rbWav = ViewBindings.findChildViewById(rootView, id);
      if (rbWav == null) {
        break missingId;
      }

      id = R.id.rg1;
      RadioGroup rg1 = ViewBindings.findChildViewById(rootView, id);
      if (rg1 == null) {
        break missingId;
      }

      id = R.id.rg2;
      RadioGroup rg2 = ViewBindings.findChildViewById(rootView, id);
      if (rg2 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_convert_many;
      TextView tvConvertMany = ViewBindings.findChildViewById(rootView, id);
      if (tvConvertMany == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout and runs only after all fifteen
      // lookups have succeeded.
      return new FragmentV2aResultBinding((ConstraintLayout) rootView, ivBack, ivImport, ll1, ll2,
          llTitle, rb128, rb192, rb320, rbMp3, rbWav, rg1, rg2, rv, tvConvertMany, tvTitle);
    }
    // Example: if everything through rb_192 is found and rb_320 is missing, id holds R.id.rb_320.
    // rb_mp3 and the later views are never searched, and the exception ends with rb_320's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
