/*
 * Binds the fragment_baidu_map_search layout to sixteen public final fields: a RelativeLayout root
 * with a Baidu MapView, a MaterialEditText, image views, text views and layouts. The children
 * match those of FragmentBaiduMapNavBinding except that no map_trajectory view is looked up.
 * inflate builds the tree and passes its root to bind, which checks each child in order and stops
 * at the first missing one. Otherwise it constructs an instance whose fields are all non-null and
 * final.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

public final class FragmentBaiduMapSearchBinding implements ViewBinding {
  /**
   * Private root reference returned by getRoot as a RelativeLayout; a root of another type fails
   * bind's cast with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView ivReturn;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final XUILinearLayout llMapSearch;

  @NonNull
  public final ImageView mapAddaddress;

  @NonNull
  public final ImageView mapLocate;

  @NonNull
  public final ConstraintLayout mapLocation;

  @NonNull
  public final ImageView mapReturn;

  @NonNull
  public final MaterialEditText mapSearch;

  @NonNull
  public final ImageView mapSignalState;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvMapDetail;

  @NonNull
  public final TextView tvMapName;

  @NonNull
  public final TextView tvMapSearch;

  @NonNull
  public final TextView tvNavi;

  /**
   * Called only from bind once all sixteen children are found, so none of these parameters is
   * null.
   */
  private FragmentBaiduMapSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibSearch, @NonNull ImageView iv2, @NonNull ImageView ivReturn,
      @NonNull ImageView ivShare, @NonNull XUILinearLayout llMapSearch,
      @NonNull ImageView mapAddaddress, @NonNull ImageView mapLocate,
      @NonNull ConstraintLayout mapLocation, @NonNull ImageView mapReturn,
      @NonNull MaterialEditText mapSearch, @NonNull ImageView mapSignalState,
      @NonNull MapView mapView, @NonNull TextView tvMapDetail, @NonNull TextView tvMapName,
      @NonNull TextView tvMapSearch, @NonNull TextView tvNavi) {
    this.rootView = rootView;
    this.ibSearch = ibSearch;
    this.iv2 = iv2;
    this.ivReturn = ivReturn;
    this.ivShare = ivShare;
    this.llMapSearch = llMapSearch;
    this.mapAddaddress = mapAddaddress;
    this.mapLocate = mapLocate;
    this.mapLocation = mapLocation;
    this.mapReturn = mapReturn;
    this.mapSearch = mapSearch;
    this.mapSignalState = mapSignalState;
    this.mapView = mapView;
    this.tvMapDetail = tvMapDetail;
    this.tvMapName = tvMapName;
    this.tvMapSearch = tvMapSearch;
    this.tvNavi = tvNavi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaiduMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaiduMapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater hands back the layout root, not the parent; bind needs that
    // root. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_baidu_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaiduMapSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup writes id before searching, so a break exits with id naming the missing child.
    // For example, with all views up to map_signal_state present but mapView absent, id is
    // R.id.mapView and the four text-view lookups after it are skipped.
    missingId: {
      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_return;
      ImageView ivReturn = ViewBindings.findChildViewById(rootView, id);
      if (ivReturn == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_map_search;
      XUILinearLayout llMapSearch = ViewBindings.findChildViewById(rootView, id);
      if (llMapSearch == null) {
        break missingId;
      }

      id = R.id.map_addaddress;
      ImageView mapAddaddress = ViewBindings.findChildViewById(rootView, id);
      if (mapAddaddress == null) {
        break missingId;
      }

      id = R.id.map_locate;
      ImageView mapLocate = ViewBindings.findChildViewById(rootView, id);
      if (mapLocate == null) {
        break missingId;
      }

      id = R.id.map_location;
      ConstraintLayout mapLocation = ViewBindings.findChildViewById(rootView, id);
      if (mapLocation == null) {
        break missingId;
      }

      id = R.id.map_return;
      ImageView mapReturn = ViewBindings.findChildViewById(rootView, id);
      if (mapReturn == null) {
        break missingId;
      }

      id = R.id.map_search;
      // The generic lookup casts without checking, so a view under map_search that is not a
      // MaterialEditText throws ClassCastException at this assignment instead of being reported as
      // missing.
      MaterialEditText mapSearch = ViewBindings.findChildViewById(rootView, id);
      if (mapSearch == null) {
        break missingId;
      }

      id = R.id.map_signal_state;
      ImageView mapSignalState = ViewBindings.findChildViewById(rootView, id);
      if (mapSignalState == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_map_detail;
      TextView tvMapDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMapDetail == null) {
        break missingId;
      }

      id = R.id.tv_map_name;
      TextView tvMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapName == null) {
        break missingId;
      }

      id = R.id.tv_map_search;
      TextView tvMapSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvMapSearch == null) {
        break missingId;
      }

      id = R.id.tv_navi;
      TextView tvNavi = ViewBindings.findChildViewById(rootView, id);
      if (tvNavi == null) {
        break missingId;
      }

      // Only reached when all sixteen lookups succeeded; the root is cast after the children.
      return new FragmentBaiduMapSearchBinding((RelativeLayout) rootView, ibSearch, iv2, ivReturn,
          ivShare, llMapSearch, mapAddaddress, mapLocate, mapLocation, mapReturn, mapSearch,
          mapSignalState, mapView, tvMapDetail, tvMapName, tvMapSearch, tvNavi);
    }
    // getResourceName maps the numeric ID held in id to its package:id/entry name so the thrown
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
