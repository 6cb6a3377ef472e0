/*
 * Wraps the dialog_wifi layout: inflate builds the view tree and passes it to bind, and bind can
 * also be called on a tree that already exists. bind looks up the four child views by id and
 * returns a binding only when all of them are found. Otherwise it throws, naming the first id that
 * was missing.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.ValidatorEditText;
import com.zg.ailookapp.R;

public final class DialogWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ValidatorEditText edInput;

  @NonNull
  public final ImageView ivCancle;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so bind is the only place that creates instances, and every field it sets has passed
   * a null check.
   */
  private DialogWifiBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull ValidatorEditText edInput, @NonNull ImageView ivCancle, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.edInput = edInput;
    this.ivCancle = ivCancle;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has nothing to resolve the root's layout_ attributes
    // against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout params, and the attach happens
    // below instead. This means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ed_input;
      ValidatorEditText edInput = ViewBindings.findChildViewById(rootView, id);
      if (edInput == null) {
        break missingId;
      }

      id = R.id.iv_cancle;
      ImageView ivCancle = ViewBindings.findChildViewById(rootView, id);
      if (ivCancle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. Any other root type throws ClassCastException
      // here, even when all four children were found.
      return new DialogWifiBinding((LinearLayout) rootView, btnOk, edInput, ivCancle, tvName);
    }
    // This is reached only through a break, so id is the first lookup that failed. For example, if
    // only tv_name is absent, the message ends with a name of the form package:id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
