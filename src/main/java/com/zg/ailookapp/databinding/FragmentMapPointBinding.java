/*
 * Binds the fragment_map_point layout: two EditText fields and a RecyclerView below a LinearLayout
 * root, each exposed as a final field. Both inflate overloads lead into bind. bind looks the three
 * ids up in order and throws a NullPointerException naming the first one not found.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentMapPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final EditText etSearchAddress;

  @NonNull
  public final RecyclerView rv;

  /**
   * Private; only bind constructs it, after confirming all three views are non-null.
   */
  private FragmentMapPointBinding(@NonNull LinearLayout rootView, @NonNull EditText etNote,
      @NonNull EditText etSearchAddress, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.etNote = etNote;
    this.etSearchAddress = etSearchAddress;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps bind working on the layout's own root. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_map_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.et_search_address;
      EditText etSearchAddress = ViewBindings.findChildViewById(rootView, id);
      if (etSearchAddress == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView, so a view with the same id in another layout does
      // not interfere.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentMapPointBinding((LinearLayout) rootView, etNote, etSearchAddress, rv);
    }
    // For example, if et_note and et_search_address exist but rv does not, id still holds R.id.rv
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
