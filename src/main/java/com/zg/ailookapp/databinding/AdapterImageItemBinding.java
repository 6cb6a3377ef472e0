/*
 * Wraps the adapter_image_item layout, whose ConstraintLayout root holds a check box, a rounded
 * image and a duration label. The inflate overloads inflate and optionally attach the layout, then
 * call bind. bind finds the three children by id and stores the root a second time as flItem; the
 * first missing id stops it and is reported by name.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.zg.ailookapp.R;

public final class AdapterImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppCompatCheckBox, so the view with id cb_item must be that class or a subclass.
   */
  @NonNull
  public final AppCompatCheckBox cbItem;

  /**
   * Not a separate child: bind assigns the root ConstraintLayout here, so flItem and getRoot() are
   * the same view.
   */
  @NonNull
  public final ConstraintLayout flItem;

  @NonNull
  public final RadiusImageView ivItem;

  @NonNull
  public final TextView tvDuration;

  private AdapterImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbItem, @NonNull ConstraintLayout flItem,
      @NonNull RadiusImageView ivItem, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.cbItem = cbItem;
    this.flItem = flItem;
    this.ivItem = ivItem;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterImageItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block holds all lookups; a null result jumps past the return to the throw, with id
    // naming the absent view.
    missingId: {
      id = R.id.cb_item;
      AppCompatCheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      // Cast between two lookups: a root that is not a ConstraintLayout throws a
      // ClassCastException, even when iv_item or tv_duration is also missing.
      ConstraintLayout flItem = (ConstraintLayout) rootView;

      id = R.id.iv_item;
      RadiusImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // Only runs when cb_item, iv_item and tv_duration were all found; the root is passed as both
      // rootView and flItem.
      return new AdapterImageItemBinding((ConstraintLayout) rootView, cbItem, flItem, ivItem,
          tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
