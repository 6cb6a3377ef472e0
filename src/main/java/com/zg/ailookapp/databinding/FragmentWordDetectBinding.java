/*
 * Keeps typed references to seventeen views of the fragment_word_detect layout, whose root is a
 * ConstraintLayout. inflate creates the tree and, if asked, adds it to a parent before handing the
 * root to bind. bind finds sixteen descendants in a fixed order and builds the object only when
 * all sixteen exist. Otherwise it throws with the resource name of the first missing ID. The views
 * come from three libraries: platform widgets, a ConstraintLayout root, and a RadiusImageView from
 * the XUI library.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.zg.ailookapp.R;

public final class FragmentWordDetectBinding implements ViewBinding {
  /**
   * Returned through getRoot, which narrows the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fl111;

  @NonNull
  public final FrameLayout fl222;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivOpenAlbum;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Unlike the other image fields, this field is typed as the XUI RadiusImageView, so the view
   * with this ID must be that class or a subclass.
   */
  @NonNull
  public final RadiusImageView ivQuestion;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivReturnBack;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llAnswer;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final TextView tvTimes;

  @NonNull
  public final TextView tvTlTitle;

  /**
   * Private, so the only way to get an instance is through bind or inflate, which pass in non-null
   * views only.
   */
  private FragmentWordDetectBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl111,
      @NonNull FrameLayout fl222, @NonNull FrameLayout flImage, @NonNull ImageView ivCopy,
      @NonNull ImageView ivMore, @NonNull ImageView ivOpenAlbum, @NonNull ImageView ivPlay,
      @NonNull RadiusImageView ivQuestion, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivReturnBack, @NonNull ImageView ivShare, @NonNull LinearLayout llAnswer,
      @NonNull TextView tvAnswer, @NonNull TextView tvImage, @NonNull TextView tvTimes,
      @NonNull TextView tvTlTitle) {
    this.rootView = rootView;
    this.fl111 = fl111;
    this.fl222 = fl222;
    this.flImage = flImage;
    this.ivCopy = ivCopy;
    this.ivMore = ivMore;
    this.ivOpenAlbum = ivOpenAlbum;
    this.ivPlay = ivPlay;
    this.ivQuestion = ivQuestion;
    this.ivRefresh = ivRefresh;
    this.ivReturnBack = ivReturnBack;
    this.ivShare = ivShare;
    this.llAnswer = llAnswer;
    this.tvAnswer = tvAnswer;
    this.tvImage = tvImage;
    this.tvTimes = tvTimes;
    this.tvTlTitle = tvTlTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching. The root then has no layout
    // parameters until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is not attached here, even when attachToParent is true. That keeps the returned
    // view the layout root, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_word_detect, parent, false);
    // Attaching needs a non-null parent. A null parent with true here throws NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordDetectBinding bind(@NonNull View rootView) {
    int id;
    // The ID is written to id before each lookup, so a break leaves the ID of the view that
    // failed. The checks run top to bottom. For example, if fl111 through iv_share are all found
    // but ll_answer is missing, the twelfth check breaks and the message ends in that ID's
    // package:id/ll_answer name. Later views such as tv_answer are never looked up.
    missingId: {
      id = R.id.fl111;
      FrameLayout fl111 = ViewBindings.findChildViewById(rootView, id);
      if (fl111 == null) {
        break missingId;
      }

      id = R.id.fl222;
      FrameLayout fl222 = ViewBindings.findChildViewById(rootView, id);
      if (fl222 == null) {
        break missingId;
      }

      id = R.id.fl_image;
      FrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_open_album;
      ImageView ivOpenAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenAlbum == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_question;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID that is not a RadiusImageView throws ClassCastException here instead of
      // taking the null path.
      RadiusImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_return_back;
      ImageView ivReturnBack = ViewBindings.findChildViewById(rootView, id);
      if (ivReturnBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_answer;
      // Any LinearLayout subclass found under this ID is accepted. A different ViewGroup under the
      // same ID fails the cast instead of reporting the ID as missing.
      LinearLayout llAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswer == null) {
        break missingId;
      }

      id = R.id.tv_answer;
      TextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView tvTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvTimes == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all sixteen lookups have succeeded.
      return new FragmentWordDetectBinding((ConstraintLayout) rootView, fl111, fl222, flImage,
          ivCopy, ivMore, ivOpenAlbum, ivPlay, ivQuestion, ivRefresh, ivReturnBack, ivShare,
          llAnswer, tvAnswer, tvImage, tvTimes, tvTlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resource
    // name, not as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
