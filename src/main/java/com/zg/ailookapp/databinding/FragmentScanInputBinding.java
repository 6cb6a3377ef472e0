/*
 * Binds the fragment_scan_input layout. inflate creates the view tree and passes its root to bind.
 * bind finds eight child views by id and hands them to the private constructor only when all are
 * present, so every public field of an instance is non-null. The root must be a LinearLayout for
 * bind's final cast to succeed.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

public final class FragmentScanInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etScanInputActiveCode;

  @NonNull
  public final CheckBox rbAgree;

  @NonNull
  public final TextView scanInputDeviceName;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvGotoUser;

  @NonNull
  public final TextView tvScanInputActive;

  @NonNull
  public final TextView tvScanInputScan;

  @NonNull
  public final XUILinearLayout xllActive;

  /**
   * Only bind calls this; five TextView parameters sit together, so their order must match bind's
   * argument list or fields would silently swap views.
   */
  private FragmentScanInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etScanInputActiveCode, @NonNull CheckBox rbAgree,
      @NonNull TextView scanInputDeviceName, @NonNull TextView tv1, @NonNull TextView tvGotoUser,
      @NonNull TextView tvScanInputActive, @NonNull TextView tvScanInputScan,
      @NonNull XUILinearLayout xllActive) {
    this.rootView = rootView;
    this.etScanInputActiveCode = etScanInputActiveCode;
    this.rbAgree = rbAgree;
    this.scanInputDeviceName = scanInputDeviceName;
    this.tv1 = tv1;
    this.tvGotoUser = tvGotoUser;
    this.tvScanInputActive = tvScanInputActive;
    this.tvScanInputScan = tvScanInputScan;
    this.xllActive = xllActive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the layout root itself. The addView below
    // does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order only affects reporting: if both rb_agree and tv1 were absent, id would hold
      // R.id.rb_agree at the break, since that lookup comes first.
      id = R.id.et_scan_input_active_code;
      EditText etScanInputActiveCode = ViewBindings.findChildViewById(rootView, id);
      if (etScanInputActiveCode == null) {
        break missingId;
      }

      id = R.id.rb_agree;
      CheckBox rbAgree = ViewBindings.findChildViewById(rootView, id);
      if (rbAgree == null) {
        break missingId;
      }

      id = R.id.scan_input_device_name;
      TextView scanInputDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (scanInputDeviceName == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_goto_user;
      TextView tvGotoUser = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoUser == null) {
        break missingId;
      }

      id = R.id.tv_scan_input_active;
      TextView tvScanInputActive = ViewBindings.findChildViewById(rootView, id);
      if (tvScanInputActive == null) {
        break missingId;
      }

      id = R.id.tv_scan_input_scan;
      TextView tvScanInputScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScanInputScan == null) {
        break missingId;
      }

      id = R.id.xll_active;
      XUILinearLayout xllActive = ViewBindings.findChildViewById(rootView, id);
      if (xllActive == null) {
        break missingId;
      }

      // All eight lookups succeeded; a root that is not a LinearLayout still fails here with
      // ClassCastException.
      return new FragmentScanInputBinding((LinearLayout) rootView, etScanInputActiveCode, rbAgree,
          scanInputDeviceName, tv1, tvGotoUser, tvScanInputActive, tvScanInputScan, xllActive);
    }
    // Resolves the id that came back null into a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
