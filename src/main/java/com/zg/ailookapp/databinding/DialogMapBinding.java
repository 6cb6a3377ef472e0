/*
 * Wraps the view tree of the dialog_map layout in one object with a typed, non-null field for each
 * named view, so callers reach them without repeated lookups. Callers either inflate the layout
 * through one of the inflate overloads, which both end in bind, or pass an already inflated root
 * straight to bind. bind checks the views one at a time and builds the object only if all are
 * present; otherwise it throws NullPointerException naming the first id it could not find. The
 * voice sub-layout gets its own DialogVoiceBinding, so that layout's checks also run inside this
 * bind.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

/**
 * Instances come only from bind through the private constructor, and every field is final, so a
 * binding points at the same views for its whole life.
 */
public final class DialogMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final FrameLayout flDialogMap;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivJumpPoint;

  @NonNull
  public final LinearLayout llAddresses;

  @NonNull
  public final LinearLayout llDialogMap;

  @NonNull
  public final LinearLayout llMapHistory;

  @NonNull
  public final XUILinearLayout llMapSearch;

  /**
   * Holds a nested binding rather than a view; the included layout's root is reached through
   * llVoice.getRoot().
   */
  @NonNull
  public final DialogVoiceBinding llVoice;

  @NonNull
  public final MaterialEditText mapSearch;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvNoMoreHistory;

  private DialogMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl,
      @NonNull FrameLayout flDialogMap, @NonNull ImageButton ibSearch, @NonNull ImageView ivClose,
      @NonNull ImageView ivJumpPoint, @NonNull LinearLayout llAddresses,
      @NonNull LinearLayout llDialogMap, @NonNull LinearLayout llMapHistory,
      @NonNull XUILinearLayout llMapSearch, @NonNull DialogVoiceBinding llVoice,
      @NonNull MaterialEditText mapSearch, @NonNull RecyclerView rvRecord,
      @NonNull RecyclerView rvSearch, @NonNull TextView tvClear, @NonNull TextView tvNoMoreHistory) {
    this.rootView = rootView;
    this.fl = fl;
    this.flDialogMap = flDialogMap;
    this.ibSearch = ibSearch;
    this.ivClose = ivClose;
    this.ivJumpPoint = ivJumpPoint;
    this.llAddresses = llAddresses;
    this.llDialogMap = llDialogMap;
    this.llMapHistory = llMapHistory;
    this.llMapSearch = llMapSearch;
    this.llVoice = llVoice;
    this.mapSearch = mapSearch;
    this.rvRecord = rvRecord;
    this.rvSearch = rvSearch;
    this.tvClear = tvClear;
    this.tvNoMoreHistory = tvNoMoreHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params for the root against, and
    // the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so inflate returns the
    // layout's own root rather than the parent, which bind's casts need; attachToParent true
    // therefore needs a non-null parent, because parent.addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and break leaves the block, it still
    // holds the id that failed; the message after the block is built from it.
    int id;
    missingId: {
      id = R.id.fl;
      // findChildViewById searches below rootView, not rootView itself; its generic result is cast
      // to the declared type, so a view with this id but of another class throws
      // ClassCastException.
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // The root is this view, so it is cast rather than looked up; a root that is not a
      // FrameLayout throws ClassCastException here, after fl has already been found.
      FrameLayout flDialogMap = (FrameLayout) rootView;

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_jump_point;
      ImageView ivJumpPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpPoint == null) {
        break missingId;
      }

      id = R.id.ll_addresses;
      LinearLayout llAddresses = ViewBindings.findChildViewById(rootView, id);
      if (llAddresses == null) {
        break missingId;
      }

      id = R.id.ll_dialog_map;
      LinearLayout llDialogMap = ViewBindings.findChildViewById(rootView, id);
      if (llDialogMap == null) {
        break missingId;
      }

      id = R.id.ll_map_history;
      LinearLayout llMapHistory = ViewBindings.findChildViewById(rootView, id);
      if (llMapHistory == null) {
        break missingId;
      }

      id = R.id.ll_map_search;
      XUILinearLayout llMapSearch = ViewBindings.findChildViewById(rootView, id);
      if (llMapSearch == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      // Looked up as a plain View because it is the root of an included layout, which is passed
      // whole to DialogVoiceBinding.bind.
      View llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }
      // This nested bind can throw its own NullPointerException naming an id inside the included
      // layout, such as iv_cancel, and it needs that root to be a RelativeLayout.
      DialogVoiceBinding binding_llVoice = DialogVoiceBinding.bind(llVoice);

      id = R.id.map_search;
      MaterialEditText mapSearch = ViewBindings.findChildViewById(rootView, id);
      if (mapSearch == null) {
        break missingId;
      }

      id = R.id.rv_record;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_no_more_history;
      TextView tvNoMoreHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMoreHistory == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded; the root is passed twice, once as rootView
      // and once as flDialogMap.
      return new DialogMapBinding((FrameLayout) rootView, fl, flDialogMap, ibSearch, ivClose,
          ivJumpPoint, llAddresses, llDialogMap, llMapHistory, llMapSearch, binding_llVoice,
          mapSearch, rvRecord, rvSearch, tvClear, tvNoMoreHistory);
    }
    // getResourceName gives the full package:type/entry name, so a missing R.id.tv_clear is
    // reported as com.zg.ailookapp:id/tv_clear, and only the first absent view in lookup order is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
