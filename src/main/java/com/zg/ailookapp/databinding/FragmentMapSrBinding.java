/*
 * Binds the fragment_map_sr layout, a LinearLayout holding a MaterialSearchView and a
 * RecyclerView, to typed fields. inflate builds the view tree and passes it to bind. bind finds
 * each child by id and builds the instance through the private constructor only when both children
 * are present.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.searchview.MaterialSearchView;
import com.zg.ailookapp.R;

public final class FragmentMapSrBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts its argument to LinearLayout, so passing any other view
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSearchView mapSearch;

  @NonNull
  public final RecyclerView rvMapResult;

  private FragmentMapSrBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSearchView mapSearch, @NonNull RecyclerView rvMapResult) {
    this.rootView = rootView;
    this.mapSearch = mapSearch;
    this.rvMapResult = rvMapResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapSrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapSrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own top view rather than the parent,
    // and bind needs that view. Attaching is then done by hand, so passing true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_map_sr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapSrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found. The first missing view is the one reported.
      id = R.id.map_search;
      MaterialSearchView mapSearch = ViewBindings.findChildViewById(rootView, id);
      if (mapSearch == null) {
        break missingId;
      }

      id = R.id.rv_map_result;
      RecyclerView rvMapResult = ViewBindings.findChildViewById(rootView, id);
      if (rvMapResult == null) {
        break missingId;
      }

      return new FragmentMapSrBinding((LinearLayout) rootView, mapSearch, rvMapResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
