/*
 * Wraps the adapter_coin layout, whose root is a ConstraintLayout, and exposes three TextViews
 * plus the root under a second name. The inflate overloads inflate the layout without attaching
 * it, attach it by hand if asked, and pass it to bind. bind resolves each text view by id in order
 * and throws with the resource name of the first one that is absent.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class AdapterCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root: bind casts rootView into this field rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout clCoin;

  @NonNull
  public final TextView tvCoinNum;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  private AdapterCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCoin, @NonNull TextView tvCoinNum, @NonNull TextView tvContent,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clCoin = clCoin;
    this.tvCoinNum = tvCoinNum;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides LayoutParams here; attaching happens on the next lines and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCoinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast first, before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException before any missing-id check runs.
      ConstraintLayout clCoin = (ConstraintLayout) rootView;

      id = R.id.tv_coin_num;
      TextView tvCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinNum == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Only reached when tv_coin_num, tv_content and tv_time all resolved; the root appears
      // twice, as rootView and clCoin.
      return new AdapterCoinBinding((ConstraintLayout) rootView, clCoin, tvCoinNum, tvContent,
          tvTime);
    }
    // Uses the id left over from the failed lookup, e.g. a layout without tv_content reports that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
