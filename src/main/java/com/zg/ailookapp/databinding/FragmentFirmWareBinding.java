/*
 * Binds the fragment_firm_ware layout. inflate creates the tree from that layout, and bind looks
 * up two Buttons and one TextView beneath a LinearLayout root and stores them in public final
 * fields. If any of the three ids is absent, bind throws a NullPointerException naming the first
 * absent one, so a returned binding has all three views.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentFirmWareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNowUpdate;

  @NonNull
  public final Button btnWaitUpdate;

  /**
   * Bound as a TextView, not an EditText, so only TextView methods are available on it.
   */
  @NonNull
  public final TextView etFeedback;

  private FragmentFirmWareBinding(@NonNull LinearLayout rootView, @NonNull Button btnNowUpdate,
      @NonNull Button btnWaitUpdate, @NonNull TextView etFeedback) {
    this.rootView = rootView;
    this.btnNowUpdate = btnNowUpdate;
    this.btnWaitUpdate = btnWaitUpdate;
    this.etFeedback = etFeedback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmWareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmWareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the layout root. Attaching is done next,
    // by hand.
    View root = inflater.inflate(R.layout.fragment_firm_ware, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmWareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // If both buttons are absent, id is R.id.btn_now_update at the break, and that is the one
    // reported.
    missingId: {
      id = R.id.btn_now_update;
      Button btnNowUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnNowUpdate == null) {
        break missingId;
      }

      id = R.id.btn_wait_update;
      Button btnWaitUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnWaitUpdate == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      TextView etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new FragmentFirmWareBinding((LinearLayout) rootView, btnNowUpdate, btnWaitUpdate,
          etFeedback);
    }
    // Converts the int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
