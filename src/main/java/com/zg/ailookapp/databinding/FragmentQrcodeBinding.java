/*
 * Binds the fragment_qrcode layout, a RelativeLayout root with five required views, among them an
 * EditText and a Button. Either inflate overload inflates the tree and passes it to bind. bind
 * finds each view by id in turn and throws on the first one missing, before the private
 * constructor stores the references.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentQrcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnProduceConfirm;

  @NonNull
  public final EditText etProduceText;

  @NonNull
  public final RelativeLayout llProduce;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvTextNum;

  private FragmentQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnProduceConfirm, @NonNull EditText etProduceText,
      @NonNull RelativeLayout llProduce, @NonNull TextView tvClear, @NonNull TextView tvTextNum) {
    this.rootView = rootView;
    this.btnProduceConfirm = btnProduceConfirm;
    this.etProduceText = etProduceText;
    this.llProduce = llProduce;
    this.tvClear = tvClear;
    this.tvTextNum = tvTextNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params; attaching follows as a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the shared error path below, and id keeps the value of the
    // failed lookup.
    missingId: {
      id = R.id.btn_produce_confirm;
      Button btnProduceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnProduceConfirm == null) {
        break missingId;
      }

      id = R.id.et_produce_text;
      EditText etProduceText = ViewBindings.findChildViewById(rootView, id);
      if (etProduceText == null) {
        break missingId;
      }

      id = R.id.ll_produce;
      RelativeLayout llProduce = ViewBindings.findChildViewById(rootView, id);
      if (llProduce == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a RelativeLayout or this cast
      // throws ClassCastException.
      return new FragmentQrcodeBinding((RelativeLayout) rootView, btnProduceConfirm, etProduceText,
          llProduce, tvClear, tvTextNum);
    }
    // Example: with btn_produce_confirm and et_produce_text present but ll_produce absent, the
    // break leaves id at R.id.ll_produce, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
