/*
 * Binds the fragment_acquaintance layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up eight required children by ID and
 * passes them, with the root, to the private constructor. Since bind is the only caller of that
 * constructor, every instance holds a LinearLayout root and eight non-null child views, and a
 * missing child ends binding with an exception naming its ID.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

public final class FragmentAcquaintanceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; bind casts the given view to
   * LinearLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final EditText etRelation;

  @NonNull
  public final RadiusImageView ivImage;

  @NonNull
  public final AppCompatImageView ivModify;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final XUILinearLayout xll1;

  @NonNull
  public final XUILinearLayout xll2;

  /**
   * Only bind calls this, after checking every argument against null, so the public final fields
   * are set once and are never null.
   */
  private FragmentAcquaintanceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etName, @NonNull EditText etRelation,
      @NonNull RadiusImageView ivImage, @NonNull AppCompatImageView ivModify,
      @NonNull TextView tvName, @NonNull TextView tvSave, @NonNull XUILinearLayout xll1,
      @NonNull XUILinearLayout xll2) {
    this.rootView = rootView;
    this.etName = etName;
    this.etRelation = etRelation;
    this.ivImage = ivImage;
    this.ivModify = ivModify;
    this.tvName = tvName;
    this.tvSave = tvSave;
    this.xll1 = xll1;
    this.xll2 = xll2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-generated layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentAcquaintanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcquaintanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root rather than the parent, which
    // is what bind needs; attaching is done by hand below. With attachToParent true the parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_acquaintance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcquaintanceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names the missing
    // view; e.g. if et_name and et_relation are found but iv_image is not, the block exits with id
    // equal to R.id.iv_image and the last five lookups never run.
    missingId: {
      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_relation;
      EditText etRelation = ViewBindings.findChildViewById(rootView, id);
      if (etRelation == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RadiusImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_modify;
      AppCompatImageView ivModify = ViewBindings.findChildViewById(rootView, id);
      if (ivModify == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.xll1;
      XUILinearLayout xll1 = ViewBindings.findChildViewById(rootView, id);
      if (xll1 == null) {
        break missingId;
      }

      id = R.id.xll2;
      XUILinearLayout xll2 = ViewBindings.findChildViewById(rootView, id);
      if (xll2 == null) {
        break missingId;
      }

      return new FragmentAcquaintanceBinding((LinearLayout) rootView, etName, etRelation, ivImage,
          ivModify, tvName, tvSave, xll1, xll2);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its package:id/entry
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
