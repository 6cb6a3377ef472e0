/*
 * Binds the dialog_param layout to an object exposing a title, a confirm text view and five
 * SuperTextView rows numbered one to five. inflate passes its newly inflated root to bind, and
 * bind can also be called on a root inflated elsewhere. bind resolves the views in a fixed order
 * and builds the object only when each was found. The first missing view ends the search, and its
 * resource name goes into a NullPointerException.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class DialogParamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five rows are separate fields, not a list, so code that handles them as a group must name
   * each one.
   */
  @NonNull
  public final SuperTextView stvCheck1;

  @NonNull
  public final SuperTextView stvCheck2;

  @NonNull
  public final SuperTextView stvCheck3;

  @NonNull
  public final SuperTextView stvCheck4;

  @NonNull
  public final SuperTextView stvCheck5;

  @NonNull
  public final TextView tvConfirmSelect;

  @NonNull
  public final TextView tvTitle;

  private DialogParamBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView stvCheck1,
      @NonNull SuperTextView stvCheck2, @NonNull SuperTextView stvCheck3,
      @NonNull SuperTextView stvCheck4, @NonNull SuperTextView stvCheck5,
      @NonNull TextView tvConfirmSelect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.stvCheck1 = stvCheck1;
    this.stvCheck2 = stvCheck2;
    this.stvCheck3 = stvCheck3;
    this.stvCheck4 = stvCheck4;
    this.stvCheck5 = stvCheck5;
    this.tvConfirmSelect = tvConfirmSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root itself when asked; either way bind receives
    // the layout's own root rather than the parent, and the LinearLayout cast in bind depends on
    // that.
    View root = inflater.inflate(R.layout.dialog_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParamBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id still set to the lookup that failed; for example, if
    // stv_check3 is absent, stv_check1 and stv_check2 are found first and the error names
    // stv_check3.
    missingId: {
      id = R.id.stv_check1;
      SuperTextView stvCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (stvCheck1 == null) {
        break missingId;
      }

      id = R.id.stv_check2;
      SuperTextView stvCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (stvCheck2 == null) {
        break missingId;
      }

      id = R.id.stv_check3;
      SuperTextView stvCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (stvCheck3 == null) {
        break missingId;
      }

      id = R.id.stv_check4;
      SuperTextView stvCheck4 = ViewBindings.findChildViewById(rootView, id);
      if (stvCheck4 == null) {
        break missingId;
      }

      id = R.id.stv_check5;
      SuperTextView stvCheck5 = ViewBindings.findChildViewById(rootView, id);
      if (stvCheck5 == null) {
        break missingId;
      }

      id = R.id.tv_confirm_select;
      TextView tvConfirmSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmSelect == null) {
        break missingId;
      }

      // tv_title is also an id in other dialog layouts; the search covers only this root's
      // subtree, so only this layout's view is matched.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogParamBinding((LinearLayout) rootView, stvCheck1, stvCheck2, stvCheck3,
          stvCheck4, stvCheck5, tvConfirmSelect, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
