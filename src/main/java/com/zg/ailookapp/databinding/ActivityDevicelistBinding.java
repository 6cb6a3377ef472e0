/*
 * Binds a device-list layout rooted at a LinearLayout to five children: the Button buttonScan, two
 * RecyclerViews for paired and new devices, and a TextView for each. Both inflate overloads build
 * the tree and pass its root to bind. bind resolves all five children by id and throws with the
 * resource name of the first one it cannot find. The binding keeps no state beyond these final
 * references.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class ActivityDevicelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final RecyclerView newDevices;

  @NonNull
  public final RecyclerView pairedDevices;

  @NonNull
  public final TextView tvNewDevices;

  @NonNull
  public final TextView tvPairedDevices;

  private ActivityDevicelistBinding(@NonNull LinearLayout rootView, @NonNull Button buttonScan,
      @NonNull RecyclerView newDevices, @NonNull RecyclerView pairedDevices,
      @NonNull TextView tvNewDevices, @NonNull TextView tvPairedDevices) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.tvNewDevices = tvNewDevices;
    this.tvPairedDevices = tvPairedDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevicelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false and the view is added to parent afterwards only on request, so a null
   * parent is fine only when attachToParent is false.
   */
  @NonNull
  public static ActivityDevicelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_devicelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks button_scan, new_devices, paired_devices, tv_new_devices and tv_paired_devices in that
   * order. If several are missing, only the earliest is reported; with both RecyclerViews absent,
   * for example, the message names new_devices.
   */
  @NonNull
  public static ActivityDevicelistBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_scan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.new_devices;
      RecyclerView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      RecyclerView pairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.tv_new_devices;
      TextView tvNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvNewDevices == null) {
        break missingId;
      }

      id = R.id.tv_paired_devices;
      TextView tvPairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvPairedDevices == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ActivityDevicelistBinding((LinearLayout) rootView, buttonScan, newDevices,
          pairedDevices, tvNewDevices, tvPairedDevices);
    }
    // The id is turned into a package:id/entry name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
