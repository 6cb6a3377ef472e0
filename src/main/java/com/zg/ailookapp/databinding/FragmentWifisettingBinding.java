/*
 * Holds the root LinearLayout of the fragment_wifisetting layout, four TextViews, a RecyclerView,
 * and a nested AdapterListBinding for the include_connect view. bind finds the plain children
 * directly. For include_connect it finds the view and wraps it with AdapterListBinding.bind, so
 * callers reach that view's contents through the includeConnect field. As in the other paths,
 * inflate only builds and optionally attaches the tree before handing it to bind.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentWifisettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a binding rather than a view, so the included layout's children are reached as
   * includeConnect's fields.
   */
  @NonNull
  public final AdapterListBinding includeConnect;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvToUse;

  @NonNull
  public final TextView tvWifiip;

  @NonNull
  public final TextView tvWifissid;

  @NonNull
  public final RecyclerView wifilist;

  private FragmentWifisettingBinding(@NonNull LinearLayout rootView,
      @NonNull AdapterListBinding includeConnect, @NonNull TextView tvConnect,
      @NonNull TextView tvToUse, @NonNull TextView tvWifiip, @NonNull TextView tvWifissid,
      @NonNull RecyclerView wifilist) {
    this.rootView = rootView;
    this.includeConnect = includeConnect;
    this.tvConnect = tvConnect;
    this.tvToUse = tvToUse;
    this.tvWifiip = tvWifiip;
    this.tvWifissid = tvWifissid;
    this.wifilist = wifilist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifisettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifisettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifisetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifisettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.include_connect;
      // Found as a plain View because only its presence matters here; the typed access comes from
      // the nested bind call below.
      View includeConnect = ViewBindings.findChildViewById(rootView, id);
      if (includeConnect == null) {
        break missingId;
      }
      // Runs before the later ids are checked, so the nested binding is built even when a later
      // view turns out to be missing and this method then throws.
      AdapterListBinding binding_includeConnect = AdapterListBinding.bind(includeConnect);

      id = R.id.tv_connect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_to_use;
      TextView tvToUse = ViewBindings.findChildViewById(rootView, id);
      if (tvToUse == null) {
        break missingId;
      }

      id = R.id.tv_wifiip;
      TextView tvWifiip = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiip == null) {
        break missingId;
      }

      id = R.id.tv_wifissid;
      TextView tvWifissid = ViewBindings.findChildViewById(rootView, id);
      if (tvWifissid == null) {
        break missingId;
      }

      id = R.id.wifilist;
      RecyclerView wifilist = ViewBindings.findChildViewById(rootView, id);
      if (wifilist == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new FragmentWifisettingBinding((LinearLayout) rootView, binding_includeConnect,
          tvConnect, tvToUse, tvWifiip, tvWifissid, wifilist);
    }
    // Example: if include_connect, tv_connect and tv_to_use exist but tv_wifiip is missing, id
    // holds R.id.tv_wifiip. tv_wifissid and wifilist are never searched, and the message ends with
    // tv_wifiip's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
