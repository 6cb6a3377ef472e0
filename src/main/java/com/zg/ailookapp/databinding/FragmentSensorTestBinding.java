/*
 * Binds the fragment_sensor_test layout. inflate builds the tree, then bind fetches nineteen
 * children by id: eight Buttons, one EditText and ten TextViews. The private constructor stores
 * them with the LinearLayout root. A binding exists only if every lookup succeeds, so no public
 * field of an instance is null. The first absent id aborts binding with a NullPointerException
 * naming it.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentSensorTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eight Button fields share one type, as do the ten TextView fields, so nothing in the types
   * catches a mix-up; which view each field holds is fixed only by its matching lookup in bind.
   */
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnLaserbottomModel;

  @NonNull
  public final Button btnLasertopModel;

  @NonNull
  public final Button btnLidarModel;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final Button btnTestModel;

  @NonNull
  public final Button btnTestbtn;

  @NonNull
  public final Button btnWaveModel;

  @NonNull
  public final EditText editIp;

  @NonNull
  public final TextView tvLaserBottom;

  @NonNull
  public final TextView tvLaserTop1;

  @NonNull
  public final TextView tvLaserTop2;

  @NonNull
  public final TextView tvLidarAngel;

  @NonNull
  public final TextView tvLidarDistance;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final TextView tvWave1;

  @NonNull
  public final TextView tvWave2;

  @NonNull
  public final TextView tvWave3;

  @NonNull
  public final TextView tvWave4;

  /**
   * Parameter order must match the new-expression at the end of bind exactly; the long same-type
   * runs (Buttons, then TextViews) would still compile if two were swapped.
   */
  private FragmentSensorTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnLaserbottomModel, @NonNull Button btnLasertopModel,
      @NonNull Button btnLidarModel, @NonNull Button btnRestart, @NonNull Button btnTestModel,
      @NonNull Button btnTestbtn, @NonNull Button btnWaveModel, @NonNull EditText editIp,
      @NonNull TextView tvLaserBottom, @NonNull TextView tvLaserTop1, @NonNull TextView tvLaserTop2,
      @NonNull TextView tvLidarAngel, @NonNull TextView tvLidarDistance, @NonNull TextView tvShow,
      @NonNull TextView tvWave1, @NonNull TextView tvWave2, @NonNull TextView tvWave3,
      @NonNull TextView tvWave4) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnLaserbottomModel = btnLaserbottomModel;
    this.btnLasertopModel = btnLasertopModel;
    this.btnLidarModel = btnLidarModel;
    this.btnRestart = btnRestart;
    this.btnTestModel = btnTestModel;
    this.btnTestbtn = btnTestbtn;
    this.btnWaveModel = btnWaveModel;
    this.editIp = editIp;
    this.tvLaserBottom = tvLaserBottom;
    this.tvLaserTop1 = tvLaserTop1;
    this.tvLaserTop2 = tvLaserTop2;
    this.tvLidarAngel = tvLidarAngel;
    this.tvLidarDistance = tvLidarDistance;
    this.tvShow = tvShow;
    this.tvWave1 = tvWave1;
    this.tvWave2 = tvWave2;
    this.tvWave3 = tvWave3;
    this.tvWave4 = tvWave4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the root without container layout params and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent so that the View handed to bind is the layout root;
    // with true the inflater would return parent instead and the cast in bind would apply to the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_sensor_test, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException before any lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and lands on the error path; the block
    // always ends by returning when nothing is missing.
    missingId: {
      // id is set before each search, so it names the failing lookup at the break: if btn_connect
      // is found but btn_laserbottom_model is not, id holds R.id.btn_laserbottom_model and the
      // remaining seventeen lookups never run.
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_laserbottom_model;
      Button btnLaserbottomModel = ViewBindings.findChildViewById(rootView, id);
      if (btnLaserbottomModel == null) {
        break missingId;
      }

      id = R.id.btn_lasertop_model;
      Button btnLasertopModel = ViewBindings.findChildViewById(rootView, id);
      if (btnLasertopModel == null) {
        break missingId;
      }

      id = R.id.btn_lidar_model;
      Button btnLidarModel = ViewBindings.findChildViewById(rootView, id);
      if (btnLidarModel == null) {
        break missingId;
      }

      id = R.id.btn_restart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btn_test_model;
      Button btnTestModel = ViewBindings.findChildViewById(rootView, id);
      if (btnTestModel == null) {
        break missingId;
      }

      id = R.id.btn_testbtn;
      Button btnTestbtn = ViewBindings.findChildViewById(rootView, id);
      if (btnTestbtn == null) {
        break missingId;
      }

      id = R.id.btn_wave_model;
      Button btnWaveModel = ViewBindings.findChildViewById(rootView, id);
      if (btnWaveModel == null) {
        break missingId;
      }

      id = R.id.edit_ip;
      EditText editIp = ViewBindings.findChildViewById(rootView, id);
      if (editIp == null) {
        break missingId;
      }

      id = R.id.tv_laser_bottom;
      TextView tvLaserBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserBottom == null) {
        break missingId;
      }

      id = R.id.tv_laser_top1;
      TextView tvLaserTop1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserTop1 == null) {
        break missingId;
      }

      id = R.id.tv_laser_top2;
      TextView tvLaserTop2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserTop2 == null) {
        break missingId;
      }

      id = R.id.tv_lidar_angel;
      TextView tvLidarAngel = ViewBindings.findChildViewById(rootView, id);
      if (tvLidarAngel == null) {
        break missingId;
      }

      id = R.id.tv_lidar_distance;
      TextView tvLidarDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLidarDistance == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_wave_1;
      TextView tvWave1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWave1 == null) {
        break missingId;
      }

      id = R.id.tv_wave_2;
      TextView tvWave2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWave2 == null) {
        break missingId;
      }

      id = R.id.tv_wave_3;
      TextView tvWave3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWave3 == null) {
        break missingId;
      }

      id = R.id.tv_wave_4;
      TextView tvWave4 = ViewBindings.findChildViewById(rootView, id);
      if (tvWave4 == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast still throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentSensorTestBinding((LinearLayout) rootView, btnConnect,
          btnLaserbottomModel, btnLasertopModel, btnLidarModel, btnRestart, btnTestModel,
          btnTestbtn, btnWaveModel, editIp, tvLaserBottom, tvLaserTop1, tvLaserTop2, tvLidarAngel,
          tvLidarDistance, tvShow, tvWave1, tvWave2, tvWave3, tvWave4);
    }
    // getResourceName turns the last id tried into a package:id/entry name, so the message
    // identifies the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
