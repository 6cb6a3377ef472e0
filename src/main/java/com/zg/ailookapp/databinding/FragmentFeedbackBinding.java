/*
 * Exposes the fragment_feedback layout through typed fields. inflate creates the tree from that
 * layout and hands it to bind, which finds six child views by id beneath a LinearLayout root. The
 * fields cover a confirm Button, an EditText, a TextView and three containers, one of them under a
 * btn_ name. An absent id makes bind throw a NullPointerException with that id's resource name, so
 * a binding is never returned with an unset field.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFeedbackConfirm;

  /**
   * Bound as a FrameLayout, not a Button, so callers get only FrameLayout and View methods on it.
   */
  @NonNull
  public final FrameLayout btnPhoto;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llImages;

  @NonNull
  public final TextView tvTextNum;

  /**
   * Only bind calls this, with views it has already checked.
   */
  private FragmentFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnFeedbackConfirm, @NonNull FrameLayout btnPhoto,
      @NonNull EditText etFeedback, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llImages, @NonNull TextView tvTextNum) {
    this.rootView = rootView;
    this.btnFeedbackConfirm = btnFeedbackConfirm;
    this.btnPhoto = btnPhoto;
    this.etFeedback = etFeedback;
    this.llFeedback = llFeedback;
    this.llImages = llImages;
    this.tvTextNum = tvTextNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root itself. Attaching is done
    // below, so bind sees that root.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below with its id.
    int id;
    // If et_feedback is the only absent id, btn_feedback_confirm and btn_photo are found first and
    // the error names et_feedback.
    missingId: {
      id = R.id.btn_feedback_confirm;
      Button btnFeedbackConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedbackConfirm == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      FrameLayout btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_images;
      LinearLayout llImages = ViewBindings.findChildViewById(rootView, id);
      if (llImages == null) {
        break missingId;
      }

      id = R.id.tv_text_num;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so another root type fails with ClassCastException.
      return new FragmentFeedbackBinding((LinearLayout) rootView, btnFeedbackConfirm, btnPhoto,
          etFeedback, llFeedback, llImages, tvTextNum);
    }
    // Resolves the failing int id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
