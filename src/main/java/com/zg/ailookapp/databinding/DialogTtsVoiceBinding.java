/*
 * Binds the dialog_tts_voice layout to an object holding a RecyclerView, a confirm text view and a
 * title text view under a LinearLayout root. Both inflate paths end in bind, which looks up the
 * three ids in order and returns a binding only when each is present, throwing
 * NullPointerException with the missing id's resource name otherwise.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class DialogTtsVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvVoice;

  @NonNull
  public final TextView tvConfirmSelect;

  @NonNull
  public final TextView tvTitle;

  private DialogTtsVoiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvVoice,
      @NonNull TextView tvConfirmSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvVoice = rvVoice;
    this.tvConfirmSelect = tvConfirmSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTtsVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTtsVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout's root; with attach on,
    // inflate would return the parent, and the LinearLayout cast in bind would no longer match.
    View root = inflater.inflate(R.layout.dialog_tts_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTtsVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rv_voice is checked first, so if several ids are absent the error names this one.
      id = R.id.rv_voice;
      RecyclerView rvVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvVoice == null) {
        break missingId;
      }

      id = R.id.tv_confirm_select;
      TextView tvConfirmSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogTtsVoiceBinding((LinearLayout) rootView, rvVoice, tvConfirmSelect, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
