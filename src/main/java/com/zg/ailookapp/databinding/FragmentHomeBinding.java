/*
 * Binds the fragment_home layout to typed fields for its twenty-eight required views. These are
 * image views, text views, a switch, a filter button, library layouts and an app arc widget.
 * inflate builds the view tree from the layout and passes its root to bind. bind looks the views
 * up in a fixed sequence and hands them, with the root, to the private constructor. That
 * constructor is the only place the fields are set, so every field of an existing binding is
 * non-null. If any single view is missing, no binding is made: bind throws a NullPointerException
 * naming the first missing id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.xuexiang.xui.widget.layout.XUIRelativeLayout;
import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.OptimizedArcView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The inflated root. bind casts the given view to LinearLayout, so the layout's root must be a
   * LinearLayout or a subclass of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ibAdd;

  @NonNull
  public final ImageView ibPlus;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivFindDevice;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final ImageView ivRecordTrajectory;

  /**
   * ImageFilterButton, not ImageView like its neighbours. Code that drives it may use the
   * ImageFilterButton API through this typed field.
   */
  @NonNull
  public final ImageFilterButton ivRefresh;

  @NonNull
  public final ImageView ivUnlock;

  /**
   * Typed as the app's OptimizedArcView, so the layout view with this id must be of that class.
   * Otherwise the lookup in bind fails its cast.
   */
  @NonNull
  public final OptimizedArcView oavVolume;

  @NonNull
  public final SwitchCompat scClose;

  @NonNull
  public final TextView tvBatteryNum;

  @NonNull
  public final TextView tvBatteryState;

  @NonNull
  public final TextView tvConnectState;

  @NonNull
  public final TextView tvDeviceManage;

  @NonNull
  public final TextView tvDeviceParam;

  @NonNull
  public final TextView tvEditTools;

  @NonNull
  public final TextView tvMapNav;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvTitleHome;

  @NonNull
  public final XUIRelativeLayout xllCommonTools;

  @NonNull
  public final XUILinearLayout xllFunction;

  @NonNull
  public final XUILinearLayout xllVolumnControl;

  /**
   * Private: bind is the only caller, and it calls only after all twenty-eight lookups are
   * non-null. The argument order must match the call in bind exactly. Several parameters share a
   * type, so a swapped pair would compile and silently bind the wrong views.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ibAdd,
      @NonNull ImageView ibPlus, @NonNull ImageView iv1, @NonNull ImageView iv2,
      @NonNull ImageView iv3, @NonNull ImageView iv4, @NonNull ImageView ivBattery,
      @NonNull ImageView ivFindDevice, @NonNull ImageView ivLock, @NonNull ImageView ivLogo,
      @NonNull ImageView ivNetwork, @NonNull ImageView ivRecordTrajectory,
      @NonNull ImageFilterButton ivRefresh, @NonNull ImageView ivUnlock,
      @NonNull OptimizedArcView oavVolume, @NonNull SwitchCompat scClose,
      @NonNull TextView tvBatteryNum, @NonNull TextView tvBatteryState,
      @NonNull TextView tvConnectState, @NonNull TextView tvDeviceManage,
      @NonNull TextView tvDeviceParam, @NonNull TextView tvEditTools, @NonNull TextView tvMapNav,
      @NonNull TextView tvRegister, @NonNull TextView tvTitleHome,
      @NonNull XUIRelativeLayout xllCommonTools, @NonNull XUILinearLayout xllFunction,
      @NonNull XUILinearLayout xllVolumnControl) {
    this.rootView = rootView;
    this.ibAdd = ibAdd;
    this.ibPlus = ibPlus;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivBattery = ivBattery;
    this.ivFindDevice = ivFindDevice;
    this.ivLock = ivLock;
    this.ivLogo = ivLogo;
    this.ivNetwork = ivNetwork;
    this.ivRecordTrajectory = ivRecordTrajectory;
    this.ivRefresh = ivRefresh;
    this.ivUnlock = ivUnlock;
    this.oavVolume = oavVolume;
    this.scClose = scClose;
    this.tvBatteryNum = tvBatteryNum;
    this.tvBatteryState = tvBatteryState;
    this.tvConnectState = tvConnectState;
    this.tvDeviceManage = tvDeviceManage;
    this.tvDeviceParam = tvDeviceParam;
    this.tvEditTools = tvEditTools;
    this.tvMapNav = tvMapNav;
    this.tvRegister = tvRegister;
    this.tvTitleHome = tvTitleHome;
    this.xllCommonTools = xllCommonTools;
    this.xllFunction = xllFunction;
    this.xllVolumnControl = xllVolumnControl;
  }

  /**
   * Covariant override returning the root as a LinearLayout instead of the View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching. Without a parent, LayoutInflater cannot turn the root's layout
   * attributes into layout params.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that inflate returns the layout's own root, which bind
    // needs, rather than the parent. The parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // The view is added to the parent here instead of by LayoutInflater. attachToParent true with
    // a null parent throws a NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // The lookups run in alphabetical order of their id names, from ib_add to xll_volumn_control.
    // id is overwritten before each search, so after a break it still names the failed lookup. If
    // both iv1 and tv_register are missing, the message names iv1, because iv1 is checked first
    // and the block is left at once.
    missingId: {
      id = R.id.ib_add;
      ImageView ibAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibAdd == null) {
        break missingId;
      }

      id = R.id.ib_plus;
      ImageView ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_find_device;
      ImageView ivFindDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivFindDevice == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = ViewBindings.findChildViewById(rootView, id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.iv_record_trajectory;
      ImageView ivRecordTrajectory = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordTrajectory == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      // The generic result is cast to ImageFilterButton on assignment. A view with this id of
      // another class throws a ClassCastException rather than breaking out with the missing-view
      // message.
      ImageFilterButton ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.oav_volume;
      // Same cast rule: a view found under oav_volume that is not an OptimizedArcView fails here
      // with a ClassCastException, not through the missing-id path.
      OptimizedArcView oavVolume = ViewBindings.findChildViewById(rootView, id);
      if (oavVolume == null) {
        break missingId;
      }

      id = R.id.sc_close;
      // The found view must be a SwitchCompat or a subclass of it for this assignment to succeed.
      SwitchCompat scClose = ViewBindings.findChildViewById(rootView, id);
      if (scClose == null) {
        break missingId;
      }

      id = R.id.tv_battery_num;
      TextView tvBatteryNum = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryNum == null) {
        break missingId;
      }

      id = R.id.tv_battery_state;
      TextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryState == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_device_manage;
      TextView tvDeviceManage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceManage == null) {
        break missingId;
      }

      id = R.id.tv_device_param;
      TextView tvDeviceParam = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceParam == null) {
        break missingId;
      }

      id = R.id.tv_edit_tools;
      TextView tvEditTools = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTools == null) {
        break missingId;
      }

      id = R.id.tv_map_nav;
      TextView tvMapNav = ViewBindings.findChildViewById(rootView, id);
      if (tvMapNav == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_title_home;
      TextView tvTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHome == null) {
        break missingId;
      }

      id = R.id.xll_common_tools;
      // Typed as the library's XUIRelativeLayout, unlike the two following containers, which are
      // XUILinearLayout. The layout must use these exact classes at these ids.
      XUIRelativeLayout xllCommonTools = ViewBindings.findChildViewById(rootView, id);
      if (xllCommonTools == null) {
        break missingId;
      }

      id = R.id.xll_function;
      XUILinearLayout xllFunction = ViewBindings.findChildViewById(rootView, id);
      if (xllFunction == null) {
        break missingId;
      }

      id = R.id.xll_volumn_control;
      XUILinearLayout xllVolumnControl = ViewBindings.findChildViewById(rootView, id);
      if (xllVolumnControl == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The cast of rootView to LinearLayout
      // happens here, so a root of another class fails only after all twenty-eight searches have
      // run.
      return new FragmentHomeBinding((LinearLayout) rootView, ibAdd, ibPlus, iv1, iv2, iv3, iv4,
          ivBattery, ivFindDevice, ivLock, ivLogo, ivNetwork, ivRecordTrajectory, ivRefresh,
          ivUnlock, oavVolume, scClose, tvBatteryNum, tvBatteryState, tvConnectState,
          tvDeviceManage, tvDeviceParam, tvEditTools, tvMapNav, tvRegister, tvTitleHome,
          xllCommonTools, xllFunction, xllVolumnControl);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message. For
    // example, if only the last view is missing, the message ends in id/xll_volumn_control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
