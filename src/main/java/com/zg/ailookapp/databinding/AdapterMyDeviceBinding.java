/*
 * Holds typed references to the views of the adapter_my_device layout, so a caller can reach a
 * row's children without repeated lookups. Either inflate overload inflates the layout and hands
 * the new root to bind. bind finds each required child by id, casts the root to XUILinearLayout
 * and passes everything to the private constructor. The fields are final and set once, so a
 * binding stays tied to the one view tree it was built from. getRoot returns that tree's top view.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

public final class AdapterMyDeviceBinding implements ViewBinding {
  /**
   * The layout's top view, cast to XUILinearLayout in bind; a layout whose root is another class
   * fails there with a ClassCastException.
   */
  @NonNull
  private final XUILinearLayout rootView;

  @NonNull
  public final View gap2;

  @NonNull
  public final ImageView ivMyDeviceConnect;

  @NonNull
  public final LinearLayout llMyDeviceDetail;

  @NonNull
  public final TextView tvMyDeviceActive;

  @NonNull
  public final TextView tvMyDeviceActiveDate;

  @NonNull
  public final TextView tvMyDeviceBindAccount;

  @NonNull
  public final TextView tvMyDeviceBuyDate;

  @NonNull
  public final TextView tvMyDeviceLook;

  @NonNull
  public final TextView tvMyDeviceName;

  @NonNull
  public final TextView tvMyDeviceNumber;

  @NonNull
  public final TextView tvMyDeviceState;

  @NonNull
  public final TextView tvMyDeviceUnbind;

  /**
   * Set from the same root cast as rootView in bind, so this field and getRoot refer to one
   * XUILinearLayout object, not to a child found by id.
   */
  @NonNull
  public final XUILinearLayout tvMyDeviceXll;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up child for
   * null before calling it.
   */
  private AdapterMyDeviceBinding(@NonNull XUILinearLayout rootView, @NonNull View gap2,
      @NonNull ImageView ivMyDeviceConnect, @NonNull LinearLayout llMyDeviceDetail,
      @NonNull TextView tvMyDeviceActive, @NonNull TextView tvMyDeviceActiveDate,
      @NonNull TextView tvMyDeviceBindAccount, @NonNull TextView tvMyDeviceBuyDate,
      @NonNull TextView tvMyDeviceLook, @NonNull TextView tvMyDeviceName,
      @NonNull TextView tvMyDeviceNumber, @NonNull TextView tvMyDeviceState,
      @NonNull TextView tvMyDeviceUnbind, @NonNull XUILinearLayout tvMyDeviceXll) {
    this.rootView = rootView;
    this.gap2 = gap2;
    this.ivMyDeviceConnect = ivMyDeviceConnect;
    this.llMyDeviceDetail = llMyDeviceDetail;
    this.tvMyDeviceActive = tvMyDeviceActive;
    this.tvMyDeviceActiveDate = tvMyDeviceActiveDate;
    this.tvMyDeviceBindAccount = tvMyDeviceBindAccount;
    this.tvMyDeviceBuyDate = tvMyDeviceBuyDate;
    this.tvMyDeviceLook = tvMyDeviceLook;
    this.tvMyDeviceName = tvMyDeviceName;
    this.tvMyDeviceNumber = tvMyDeviceNumber;
    this.tvMyDeviceState = tvMyDeviceState;
    this.tvMyDeviceUnbind = tvMyDeviceUnbind;
    this.tvMyDeviceXll = tvMyDeviceXll;
  }

  @Override
  @NonNull
  public XUILinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done below with addView, so when attachToParent is true the parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.adapter_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static AdapterMyDeviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the one that failed.
    // For example, if tv_my_device_look is absent, the lookups from gap2 through
    // tv_my_device_buy_date have succeeded and id is R.id.tv_my_device_look.
    missingId: {
      id = R.id.gap2;
      View gap2 = ViewBindings.findChildViewById(rootView, id);
      if (gap2 == null) {
        break missingId;
      }

      id = R.id.iv_my_device_connect;
      ImageView ivMyDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDeviceConnect == null) {
        break missingId;
      }

      id = R.id.ll_my_device_detail;
      LinearLayout llMyDeviceDetail = ViewBindings.findChildViewById(rootView, id);
      if (llMyDeviceDetail == null) {
        break missingId;
      }

      id = R.id.tv_my_device_active;
      TextView tvMyDeviceActive = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceActive == null) {
        break missingId;
      }

      id = R.id.tv_my_device_active_date;
      TextView tvMyDeviceActiveDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceActiveDate == null) {
        break missingId;
      }

      id = R.id.tv_my_device_bind_account;
      TextView tvMyDeviceBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceBindAccount == null) {
        break missingId;
      }

      id = R.id.tv_my_device_buy_date;
      TextView tvMyDeviceBuyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceBuyDate == null) {
        break missingId;
      }

      id = R.id.tv_my_device_look;
      TextView tvMyDeviceLook = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceLook == null) {
        break missingId;
      }

      id = R.id.tv_my_device_name;
      TextView tvMyDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_my_device_number;
      TextView tvMyDeviceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceNumber == null) {
        break missingId;
      }

      id = R.id.tv_my_device_state;
      TextView tvMyDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_my_device_unbind;
      TextView tvMyDeviceUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceUnbind == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so no id check can fail for this field.
      XUILinearLayout tvMyDeviceXll = (XUILinearLayout) rootView;

      // Reached only when all twelve lookups found their views; returning here skips the error
      // path below.
      return new AdapterMyDeviceBinding((XUILinearLayout) rootView, gap2, ivMyDeviceConnect,
          llMyDeviceDetail, tvMyDeviceActive, tvMyDeviceActiveDate, tvMyDeviceBindAccount,
          tvMyDeviceBuyDate, tvMyDeviceLook, tvMyDeviceName, tvMyDeviceNumber, tvMyDeviceState,
          tvMyDeviceUnbind, tvMyDeviceXll);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
