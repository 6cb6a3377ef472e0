/*
 * Binds the fragment_test layout to typed fields: an AudioPlayerView named player and six Buttons,
 * ts1 through ts6, all under a LinearLayout root. Both inflate overloads flow into bind. bind
 * checks the seven required IDs in order and either builds a fully populated instance or throws
 * NullPointerException naming the first absent ID.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.AudioPlayerView;

public final class FragmentTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AudioPlayerView player;

  @NonNull
  public final Button ts1;

  @NonNull
  public final Button ts2;

  @NonNull
  public final Button ts3;

  @NonNull
  public final Button ts4;

  @NonNull
  public final Button ts5;

  @NonNull
  public final Button ts6;

  /**
   * Only bind calls this, after all seven views were found, so every field is non-null from
   * construction onward.
   */
  private FragmentTestBinding(@NonNull LinearLayout rootView, @NonNull AudioPlayerView player,
      @NonNull Button ts1, @NonNull Button ts2, @NonNull Button ts3, @NonNull Button ts4,
      @NonNull Button ts5, @NonNull Button ts6) {
    this.rootView = rootView;
    this.player = player;
    this.ts1 = ts1;
    this.ts2 = ts2;
    this.ts3 = ts3;
    this.ts4 = ts4;
    this.ts5 = ts5;
    this.ts6 = ts6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first one missing breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.player;
      // The lookup result goes into the declared type without a check, so a view with this ID but
      // another class fails with ClassCastException rather than the missing-view error.
      AudioPlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.ts1;
      Button ts1 = ViewBindings.findChildViewById(rootView, id);
      if (ts1 == null) {
        break missingId;
      }

      id = R.id.ts2;
      Button ts2 = ViewBindings.findChildViewById(rootView, id);
      if (ts2 == null) {
        break missingId;
      }

      id = R.id.ts3;
      Button ts3 = ViewBindings.findChildViewById(rootView, id);
      if (ts3 == null) {
        break missingId;
      }

      id = R.id.ts4;
      Button ts4 = ViewBindings.findChildViewById(rootView, id);
      if (ts4 == null) {
        break missingId;
      }

      id = R.id.ts5;
      Button ts5 = ViewBindings.findChildViewById(rootView, id);
      if (ts5 == null) {
        break missingId;
      }

      id = R.id.ts6;
      Button ts6 = ViewBindings.findChildViewById(rootView, id);
      if (ts6 == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout. Argument order mirrors the
      // constructor, and the six Buttons share a type, so a reorder would compile silently.
      return new FragmentTestBinding((LinearLayout) rootView, player, ts1, ts2, ts3, ts4, ts5, ts6);
    }
    // id still holds the failed lookup's value, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
