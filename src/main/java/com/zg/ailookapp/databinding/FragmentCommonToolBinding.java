/*
 * Binds the fragment_common_tool layout, rooted in a LinearLayout, to two RecyclerViews and two
 * TextViews. inflate builds the tree and passes its root to bind. bind checks the four ids in a
 * fixed order and either builds the binding or throws, naming the first id it could not find.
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

public final class FragmentCommonToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAdd;

  @NonNull
  public final RecyclerView rvPlus;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvToUse;

  /**
   * Private, so only bind creates instances, and only after every argument has passed its null
   * check.
   */
  private FragmentCommonToolBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvAdd,
      @NonNull RecyclerView rvPlus, @NonNull TextView tvConnect, @NonNull TextView tvToUse) {
    this.rootView = rootView;
    this.rvAdd = rvAdd;
    this.rvPlus = rvPlus;
    this.tvConnect = tvConnect;
    this.tvToUse = tvToUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; a given parent only supplies its
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_common_tool, parent, false);
    // When this is true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonToolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it naming the view that
    // was missing; with tv_connect and tv_to_use both absent, only tv_connect is reported.
    missingId: {
      id = R.id.rv_add;
      RecyclerView rvAdd = ViewBindings.findChildViewById(rootView, id);
      if (rvAdd == null) {
        break missingId;
      }

      id = R.id.rv_plus;
      RecyclerView rvPlus = ViewBindings.findChildViewById(rootView, id);
      if (rvPlus == null) {
        break missingId;
      }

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

      // The bound root must itself be a LinearLayout; otherwise this cast throws
      // ClassCastException after all four lookups have succeeded.
      return new FragmentCommonToolBinding((LinearLayout) rootView, rvAdd, rvPlus, tvConnect,
          tvToUse);
    }
    // Reached only through a break; the full resource name makes the exception message point at
    // the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
