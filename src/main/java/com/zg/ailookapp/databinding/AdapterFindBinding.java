/*
 * Wraps the adapter_find layout, a LinearLayout root with a spacer view, two image views and two
 * text views, and gives callers typed final fields for each. The inflate overloads inflate the
 * layout, optionally add it to a parent, and pass it to bind. bind looks up the five children in
 * order and either returns a complete binding or throws for the first id it cannot find.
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

public final class AdapterFindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View: any view type under the id gap satisfies this field.
   */
  @NonNull
  public final View gap;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvUsername;

  private AdapterFindBinding(@NonNull LinearLayout rootView, @NonNull View gap,
      @NonNull ImageView iv0, @NonNull ImageView ivDel, @NonNull TextView tvRelation,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.gap = gap;
    this.iv0 = iv0;
    this.ivDel = ivDel;
    this.tvRelation = tvRelation;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; attaching is done on the next lines,
    // which need a non-null parent.
    View root = inflater.inflate(R.layout.adapter_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out with id holding that view's id, so the code after the
    // block knows which one failed.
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

      id = R.id.tv_relation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached after gap, iv0, iv_del, tv_relation and tv_username all resolved; casting the root
      // needs it to be a LinearLayout.
      return new AdapterFindBinding((LinearLayout) rootView, gap, iv0, ivDel, tvRelation,
          tvUsername);
    }
    // getResourceName turns the leftover id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
