/*
 * Wraps the inflated fragment_home_device layout so callers reach its twenty-one child views
 * through typed final fields instead of repeated findViewById calls. Either inflate overload
 * builds the view tree and hands its root to bind. bind resolves every required id in a fixed
 * order and stops with a NullPointerException that names the first id it cannot find. The layout
 * root must be a LinearLayout, and getRoot returns that same instance.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.layout.XUIRelativeLayout;
import com.zg.ailookapp.R;

public final class FragmentHomeDeviceBinding implements ViewBinding {
  /**
   * Kept private so it is exposed only through getRoot, and typed LinearLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public views are final and set once in the constructor. bind checks each one for null
   * before construction, so callers can use them without null checks.
   */
  @NonNull
  public final XUILinearLayout btnDeviceConfig;

  @NonNull
  public final XUIRelativeLayout btnDeviceConnect;

  /**
   * Typed as TextView although its id starts with btn. The view under btn_device_disconnect must
   * be a TextView or subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnDeviceDisconnect;

  @NonNull
  public final XUILinearLayout btnDeviceVoltage;

  @NonNull
  public final XUILinearLayout btnDeviceWifi;

  @NonNull
  public final LinearLayout btnLighting;

  @NonNull
  public final LinearLayout btnParking;

  @NonNull
  public final ImageButton btnVolumeDown;

  @NonNull
  public final ImageButton btnVolumeUp;

  @NonNull
  public final LinearLayout btnWarning;

  @NonNull
  public final LinearLayout btnWorking;

  @NonNull
  public final ImageView ivConnectState;

  @NonNull
  public final ImageView ivLighting;

  @NonNull
  public final ImageView ivParking;

  @NonNull
  public final ImageView ivVoltageState;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final ImageView ivWifiState;

  @NonNull
  public final ImageView ivWorking;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvVoltageState;

  @NonNull
  public final TextView tvWifiState;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null. The constructor stores references and performs no lookups.
   */
  private FragmentHomeDeviceBinding(@NonNull LinearLayout rootView,
                                    @NonNull XUILinearLayout btnDeviceConfig,
                                    @NonNull XUIRelativeLayout btnDeviceConnect,
                                    @NonNull TextView btnDeviceDisconnect,
                                    @NonNull XUILinearLayout btnDeviceVoltage,
                                    @NonNull XUILinearLayout btnDeviceWifi,
                                    @NonNull LinearLayout btnLighting, @NonNull LinearLayout btnParking,
                                    @NonNull ImageButton btnVolumeDown, @NonNull ImageButton btnVolumeUp,
                                    @NonNull LinearLayout btnWarning, @NonNull LinearLayout btnWorking,
                                    @NonNull ImageView ivConnectState, @NonNull ImageView ivLighting,
                                    @NonNull ImageView ivParking, @NonNull ImageView ivVoltageState,
                                    @NonNull ImageView ivWarning, @NonNull ImageView ivWifiState,
                                    @NonNull ImageView ivWorking, @NonNull TextView tvConnectState,
                                    @NonNull TextView tvVoltageState, @NonNull TextView tvWifiState) {
    this.rootView = rootView;
    this.btnDeviceConfig = btnDeviceConfig;
    this.btnDeviceConnect = btnDeviceConnect;
    this.btnDeviceDisconnect = btnDeviceDisconnect;
    this.btnDeviceVoltage = btnDeviceVoltage;
    this.btnDeviceWifi = btnDeviceWifi;
    this.btnLighting = btnLighting;
    this.btnParking = btnParking;
    this.btnVolumeDown = btnVolumeDown;
    this.btnVolumeUp = btnVolumeUp;
    this.btnWarning = btnWarning;
    this.btnWorking = btnWorking;
    this.ivConnectState = ivConnectState;
    this.ivLighting = ivLighting;
    this.ivParking = ivParking;
    this.ivVoltageState = ivVoltageState;
    this.ivWarning = ivWarning;
    this.ivWifiState = ivWifiState;
    this.ivWorking = ivWorking;
    this.tvConnectState = tvConnectState;
    this.tvVoltageState = tvVoltageState;
    this.tvWifiState = tvWifiState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment, so the root gets no
   * parent-derived layout params until a caller adds it somewhere.
   */
  @NonNull
  public static FragmentHomeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because a true flag calls
   * parent.addView.
   */
  @NonNull
  public static FragmentHomeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // the parent's type without adding the view. This keeps the return value the layout root
    // rather than parent, which is what bind needs. Attachment happens on the next line.
    View root = inflater.inflate(R.layout.fragment_home_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose LinearLayout root contains all twenty-one ids, and
   * breaks out of the labeled block at the first lookup that fails.
   */
  @NonNull
  public static FragmentHomeDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the block so the id being looked up at the moment of a miss survives the
    // break and can be reported below.
    int id;
    // The labeled block acts as a structured jump: break missingId skips the constructor call and
    // lands on the error path.
    missingId: {
      id = R.id.btn_device_config;
      // findChildViewById is generic, so the result is cast to the declared type at this
      // assignment. A view of another class under this id throws ClassCastException rather than
      // taking the missing-id path.
      XUILinearLayout btnDeviceConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConfig == null) {
        break missingId;
      }

      id = R.id.btn_device_connect;
      XUIRelativeLayout btnDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceConnect == null) {
        break missingId;
      }

      id = R.id.btn_device_disconnect;
      TextView btnDeviceDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceDisconnect == null) {
        break missingId;
      }

      id = R.id.btn_device_voltage;
      XUILinearLayout btnDeviceVoltage = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceVoltage == null) {
        break missingId;
      }

      id = R.id.btn_device_wifi;
      XUILinearLayout btnDeviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceWifi == null) {
        break missingId;
      }

      id = R.id.btn_lighting;
      LinearLayout btnLighting = ViewBindings.findChildViewById(rootView, id);
      if (btnLighting == null) {
        break missingId;
      }

      id = R.id.btn_parking;
      LinearLayout btnParking = ViewBindings.findChildViewById(rootView, id);
      if (btnParking == null) {
        break missingId;
      }

      id = R.id.btn_volume_down;
      ImageButton btnVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeDown == null) {
        break missingId;
      }

      id = R.id.btn_volume_up;
      ImageButton btnVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeUp == null) {
        break missingId;
      }

      id = R.id.btn_warning;
      LinearLayout btnWarning = ViewBindings.findChildViewById(rootView, id);
      if (btnWarning == null) {
        break missingId;
      }

      id = R.id.btn_working;
      LinearLayout btnWorking = ViewBindings.findChildViewById(rootView, id);
      if (btnWorking == null) {
        break missingId;
      }

      id = R.id.iv_connect_state;
      ImageView ivConnectState = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectState == null) {
        break missingId;
      }

      id = R.id.iv_lighting;
      ImageView ivLighting = ViewBindings.findChildViewById(rootView, id);
      if (ivLighting == null) {
        break missingId;
      }

      id = R.id.iv_parking;
      ImageView ivParking = ViewBindings.findChildViewById(rootView, id);
      if (ivParking == null) {
        break missingId;
      }

      id = R.id.iv_voltage_state;
      ImageView ivVoltageState = ViewBindings.findChildViewById(rootView, id);
      if (ivVoltageState == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.iv_wifi_state;
      ImageView ivWifiState = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiState == null) {
        break missingId;
      }

      id = R.id.iv_working;
      ImageView ivWorking = ViewBindings.findChildViewById(rootView, id);
      if (ivWorking == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_voltage_state;
      TextView tvVoltageState = ViewBindings.findChildViewById(rootView, id);
      if (tvVoltageState == null) {
        break missingId;
      }

      id = R.id.tv_wifi_state;
      TextView tvWifiState = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiState == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new FragmentHomeDeviceBinding((LinearLayout) rootView, btnDeviceConfig,
          btnDeviceConnect, btnDeviceDisconnect, btnDeviceVoltage, btnDeviceWifi, btnLighting,
          btnParking, btnVolumeDown, btnVolumeUp, btnWarning, btnWorking, ivConnectState, ivLighting,
          ivParking, ivVoltageState, ivWarning, ivWifiState, ivWorking, tvConnectState,
          tvVoltageState, tvWifiState);
    }
    // getResourceName gives the full package:type/entry name of the failed id. For example, if
    // btn_device_config is found but btn_device_connect is not, id still holds
    // R.id.btn_device_connect and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks a required view fail at bind
    // time, not later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
