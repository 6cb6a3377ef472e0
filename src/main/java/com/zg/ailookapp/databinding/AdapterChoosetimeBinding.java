/*
 * Wraps the adapter_choosetime layout, a LinearLayout root holding one Button, and exposes that
 * button as tvTimer. The inflate overloads inflate the layout and hand it to bind, which builds
 * the binding only if the button is found.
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

public final class AdapterChoosetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Button, not a TextView, so the view with id tv_timer must be a Button or a subclass of it.
   */
  @NonNull
  public final Button tvTimer;

  private AdapterChoosetimeBinding(@NonNull LinearLayout rootView, @NonNull Button tvTimer) {
    this.rootView = rootView;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterChoosetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterChoosetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching; a true attachToParent with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.adapter_choosetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterChoosetimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The one lookup either returns the binding from inside this block or breaks out to the error
    // path with id set to tv_timer.
    missingId: {
      id = R.id.tv_timer;
      Button tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new AdapterChoosetimeBinding((LinearLayout) rootView, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
