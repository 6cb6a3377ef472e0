/*
 * Binds the fragment_floorinquiry layout to typed fields. inflate builds the view tree from the
 * layout and hands its root to bind. bind looks up ten required child views by id and passes them,
 * with the root, to the private constructor. A binding can only come out of bind, so once an
 * instance exists every field is set and non-null. If a view is missing, bind throws a
 * NullPointerException naming that id and returns no partial binding.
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

public final class FragmentFloorinquiryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to LinearLayout, so a root of any other
   * class fails with a ClassCastException before this field is ever set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFloorRecord;

  @NonNull
  public final Button btnNowFloor;

  @NonNull
  public final Button btnProactive;

  @NonNull
  public final Button btnSetInterval;

  @NonNull
  public final EditText etFloorHeight;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvNowPressure;

  @NonNull
  public final TextView tvPressure;

  @NonNull
  public final TextView tvShow;

  /**
   * Private, so bind is the only caller. Every argument has therefore already passed its null
   * check when it is stored.
   */
  private FragmentFloorinquiryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFloorRecord, @NonNull Button btnNowFloor, @NonNull Button btnProactive,
      @NonNull Button btnSetInterval, @NonNull EditText etFloorHeight,
      @NonNull TextView tvAccuracy, @NonNull TextView tvAltitude, @NonNull TextView tvNowPressure,
      @NonNull TextView tvPressure, @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.btnFloorRecord = btnFloorRecord;
    this.btnNowFloor = btnNowFloor;
    this.btnProactive = btnProactive;
    this.btnSetInterval = btnSetInterval;
    this.etFloorHeight = etFloorHeight;
    this.tvAccuracy = tvAccuracy;
    this.tvAltitude = tvAltitude;
    this.tvNowPressure = tvNowPressure;
    this.tvPressure = tvPressure;
    this.tvShow = tvShow;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers can use layout
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. With no parent, LayoutInflater has nothing to build
   * layout params from, so the root's layout attributes are not applied.
   */
  @NonNull
  public static FragmentFloorinquiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFloorinquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller wants attaching. The parent
    // still supplies layout params, and inflate returns the layout's own root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_floorinquiry, parent, false);
    // Attaching is done by hand after inflating. If attachToParent is true and parent is null,
    // this call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFloorinquiryBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // id is set before each search, so after a break it still holds the id that failed. A full
    // pass returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.btn_floor_record;
      Button btnFloorRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnFloorRecord == null) {
        break missingId;
      }

      id = R.id.btn_now_floor;
      Button btnNowFloor = ViewBindings.findChildViewById(rootView, id);
      if (btnNowFloor == null) {
        break missingId;
      }

      id = R.id.btn_proactive;
      Button btnProactive = ViewBindings.findChildViewById(rootView, id);
      if (btnProactive == null) {
        break missingId;
      }

      id = R.id.btn_set_interval;
      Button btnSetInterval = ViewBindings.findChildViewById(rootView, id);
      if (btnSetInterval == null) {
        break missingId;
      }

      id = R.id.et_floor_height;
      EditText etFloorHeight = ViewBindings.findChildViewById(rootView, id);
      if (etFloorHeight == null) {
        break missingId;
      }

      id = R.id.tv_accuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_now_pressure;
      TextView tvNowPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPressure == null) {
        break missingId;
      }

      id = R.id.tv_pressure;
      TextView tvPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvPressure == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      return new FragmentFloorinquiryBinding((LinearLayout) rootView, btnFloorRecord, btnNowFloor,
          btnProactive, btnSetInterval, etFloorHeight, tvAccuracy, tvAltitude, tvNowPressure,
          tvPressure, tvShow);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // the last lookup fails, the message ends in id/tv_show.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
