/*
 * Binds the adapter_tool layout, a LinearLayout row with a gap view, two images and a text view.
 * inflate builds the tree, and bind finds gap, iv0, iv_del and tv_username by id. If one is
 * absent, bind throws a NullPointerException naming the first missing view. llTool is the root
 * itself, not a looked-up child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class AdapterToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final LinearLayout llTool;

  @NonNull
  public final TextView tvUsername;

  private AdapterToolBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull ImageView iv0, @NonNull ImageView ivDel, @NonNull LinearLayout llTool,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivDel = ivDel;
    this.llTool = llTool;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. addView attaches afterwards, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterToolBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // If iv_del is missing, gap and iv0 have been found and id holds R.id.iv_del, so the message
    // names it and tv_username is never searched.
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

      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so llTool and getRoot are one view. A root that is
      // not a LinearLayout fails here with a ClassCastException.
      LinearLayout llTool = (LinearLayout) rootView;

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views.
      return new AdapterToolBinding((LinearLayout) rootView, gap, iv0, ivDel, llTool, tvUsername);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
