/*
 * Binds the fragment_guide layout, which holds a media3 PlayerView, a SurfaceView and a VideoView,
 * to typed fields. inflate builds the tree and calls bind. bind requires all three views and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentGuideBinding implements ViewBinding {
  /**
   * Root view. bind casts the given view to LinearLayout, so no other root class can be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final SurfaceView sv;

  @NonNull
  public final VideoView video;

  private FragmentGuideBinding(@NonNull LinearLayout rootView, @NonNull PlayerView playerView,
      @NonNull SurfaceView sv, @NonNull VideoView video) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.sv = sv;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root comes back, then attaches it by
   * hand. Passing attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // Lookups run playerView, sv, then video. id keeps the last id tried, which is the one
    // reported on a break.
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sv;
      SurfaceView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view.
      return new FragmentGuideBinding((LinearLayout) rootView, playerView, sv, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
