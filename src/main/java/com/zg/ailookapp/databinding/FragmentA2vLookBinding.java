/*
 * Wraps the fragment_a2v_look layout, whose root is a FrameLayout, and exposes eight required
 * children, among them a TextureView and a VideoView. inflate produces the tree and passes it to
 * bind, and bind can also wrap a tree built elsewhere. Each child is looked up by id in a fixed
 * order. The first miss ends the search with an exception naming that id, so the returned binding
 * never holds a null view.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentA2vLookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fl1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDisplay;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvTlTitle;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so only bind constructs this, after every argument has passed its null check.
   */
  private FragmentA2vLookBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl1,
      @NonNull ImageView ivBack, @NonNull ImageView ivDisplay, @NonNull ImageView ivPlay,
      @NonNull TextureView textureView, @NonNull TextView tvDownload, @NonNull TextView tvTlTitle,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.fl1 = fl1;
    this.ivBack = ivBack;
    this.ivDisplay = ivDisplay;
    this.ivPlay = ivPlay;
    this.textureView = textureView;
    this.tvDownload = tvDownload;
    this.tvTlTitle = tvTlTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentA2vLookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes go unresolved and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentA2vLookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The explicit addView below does that, so parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_a2v_look, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentA2vLookBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks to the error path below. Falling out of the block normally cannot
    // happen because it ends in a return.
    missingId: {
      id = R.id.fl1;
      FrameLayout fl1 = ViewBindings.findChildViewById(rootView, id);
      if (fl1 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_display;
      ImageView ivDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplay == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // The ids textureView and videoView are camel case, unlike the others, so they must be
      // spelled exactly as in the layout for these lookups to match.
      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_tl_title;
      TextView tvTlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTlTitle == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root view must itself be a FrameLayout; any other class throws ClassCastException
      // here.
      return new FragmentA2vLookBinding((FrameLayout) rootView, fl1, ivBack, ivDisplay, ivPlay,
          textureView, tvDownload, tvTlTitle, videoView);
    }
    // Only reached by a break, with id set to the first lookup that failed. For example, a layout
    // lacking videoView gives a message ending in a name of the form package:id/videoView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
