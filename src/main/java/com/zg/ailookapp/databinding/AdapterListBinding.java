/*
 * Wraps the adapter_list layout, a LinearLayout root with a spacer view, two image views, a
 * SwitchCompat, an XUI SuperTextView and two text views, and exposes each as a final field. The
 * inflate overloads inflate the layout detached, add it to the parent only on request, and pass it
 * to bind. bind resolves the seven children by id in a fixed order and calls the private
 * constructor only when all are found; the first missing id stops the search and is reported by
 * its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class AdapterListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView ivConnectWifi;

  /**
   * A SwitchCompat, so the view with id sc_close must be that class or a subclass, or bind throws
   * a ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final SwitchCompat scClose;

  /**
   * Typed as the XUI SuperTextView; the view with id stv_close must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final SuperTextView stvClose;

  @NonNull
  public final TextView tvSsid;

  @NonNull
  public final TextView tvWifiState;

  private AdapterListBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull ImageView iv0, @NonNull ImageView ivConnectWifi, @NonNull SwitchCompat scClose,
      @NonNull SuperTextView stvClose, @NonNull TextView tvSsid, @NonNull TextView tvWifiState) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivConnectWifi = ivConnectWifi;
    this.scClose = scClose;
    this.stvClose = stvClose;
    this.tvSsid = tvSsid;
    this.tvWifiState = tvWifiState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies LayoutParams here; the root is added to it on the next
    // lines, which need parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a null result breaks out with id naming the absent view; if
    // all succeed, the method returns from inside the block.
    missingId: {
      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.iv0;
      ImageView iv0 = ViewBindings.findChildViewById(rootView, id);
      if (iv0 == null) {
        break missingId;
      }

      id = R.id.iv_connect_wifi;
      ImageView ivConnectWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectWifi == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so a layout missing both sc_close and tv_ssid reports
      // only sc_close.
      id = R.id.sc_close;
      SwitchCompat scClose = ViewBindings.findChildViewById(rootView, id);
      if (scClose == null) {
        break missingId;
      }

      id = R.id.stv_close;
      SuperTextView stvClose = ViewBindings.findChildViewById(rootView, id);
      if (stvClose == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      id = R.id.tv_wifi_state;
      TextView tvWifiState = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiState == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the root must be a LinearLayout
      // for this cast.
      return new AdapterListBinding((LinearLayout) rootView, gap, iv0, ivConnectWifi, scClose,
          stvClose, tvSsid, tvWifiState);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the message names
    // the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
