/*
 * Binds the adapter_speaker layout, a ConstraintLayout root with a checkbox, an image and a text
 * view. inflate creates the tree, and bind finds those three children by id. If one is missing,
 * bind stops with a NullPointerException naming the first absent view. Otherwise the private
 * constructor stores the children in final fields.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class AdapterSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbTts;

  @NonNull
  public final ImageView ivPlayTts;

  @NonNull
  public final TextView tvSpeaker;

  private AdapterSpeakerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbTts, @NonNull ImageView ivPlayTts,
      @NonNull TextView tvSpeaker) {
    this.rootView = rootView;
    this.cbTts = cbTts;
    this.ivPlayTts = ivPlayTts;
    this.tvSpeaker = tvSpeaker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. addView attaches the root afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSpeakerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Order is cb_tts, iv_play_tts, tv_speaker. A missing iv_play_tts leaves id there, so the
    // message names it and tv_speaker is not searched.
    missingId: {
      id = R.id.cb_tts;
      // The generic lookup's result is cast on assignment, so a cb_tts view that is not an
      // AppCompatCheckBox throws a ClassCastException instead of taking the missing-view path.
      AppCompatCheckBox cbTts = ViewBindings.findChildViewById(rootView, id);
      if (cbTts == null) {
        break missingId;
      }

      id = R.id.iv_play_tts;
      ImageView ivPlayTts = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayTts == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      return new AdapterSpeakerBinding((ConstraintLayout) rootView, cbTts, ivPlayTts, tvSpeaker);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
