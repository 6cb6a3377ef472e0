/*
 * Binds the fragment_mine layout, whose top view is a NestedScrollView, to eighteen typed child
 * fields: a RecyclerView, TextViews, one ImageView and many SuperTextViews. inflate creates the
 * tree and hands it to bind. bind looks each child up by id in a fixed order and stops at the
 * first absent one, so an instance exists only when every field can be filled. The constructor is
 * private, so each field is assigned once there and stays non-null for the life of the binding.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the whole inflated tree, while the public fields give direct
   * access to its children.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView tvAbout;

  @NonNull
  public final SuperTextView tvAccount;

  @NonNull
  public final SuperTextView tvCommontools;

  @NonNull
  public final SuperTextView tvDevice;

  @NonNull
  public final SuperTextView tvDeviceSuggestion;

  @NonNull
  public final SuperTextView tvGoods;

  @NonNull
  public final SuperTextView tvGuide;

  @NonNull
  public final TextView tvMyCoinCharge;

  @NonNull
  public final TextView tvMyCoinCheck;

  /**
   * Declared as ImageView, so the view with id tv_my_coin_icon must be an ImageView or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvMyCoinIcon;

  @NonNull
  public final TextView tvMyCoinNum;

  @NonNull
  public final TextView tvMyCoinTitle;

  @NonNull
  public final SuperTextView tvSelf;

  @NonNull
  public final SuperTextView tvSuggestion;

  @NonNull
  public final SuperTextView tvUpdate;

  @NonNull
  public final SuperTextView tvUploadlog;

  @NonNull
  public final SuperTextView tvVoice;

  /**
   * Takes the root plus one argument per field, in declaration order. Only bind calls it, and only
   * after all eighteen lookups have succeeded.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull SuperTextView tvAbout,
      @NonNull SuperTextView tvAccount, @NonNull SuperTextView tvCommontools,
      @NonNull SuperTextView tvDevice, @NonNull SuperTextView tvDeviceSuggestion,
      @NonNull SuperTextView tvGoods, @NonNull SuperTextView tvGuide,
      @NonNull TextView tvMyCoinCharge, @NonNull TextView tvMyCoinCheck,
      @NonNull ImageView tvMyCoinIcon, @NonNull TextView tvMyCoinNum,
      @NonNull TextView tvMyCoinTitle, @NonNull SuperTextView tvSelf,
      @NonNull SuperTextView tvSuggestion, @NonNull SuperTextView tvUpdate,
      @NonNull SuperTextView tvUploadlog, @NonNull SuperTextView tvVoice) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvAbout = tvAbout;
    this.tvAccount = tvAccount;
    this.tvCommontools = tvCommontools;
    this.tvDevice = tvDevice;
    this.tvDeviceSuggestion = tvDeviceSuggestion;
    this.tvGoods = tvGoods;
    this.tvGuide = tvGuide;
    this.tvMyCoinCharge = tvMyCoinCharge;
    this.tvMyCoinCheck = tvMyCoinCheck;
    this.tvMyCoinIcon = tvMyCoinIcon;
    this.tvMyCoinNum = tvMyCoinNum;
    this.tvMyCoinTitle = tvMyCoinTitle;
    this.tvSelf = tvSelf;
    this.tvSuggestion = tvSuggestion;
    this.tvUpdate = tvUpdate;
    this.tvUploadlog = tvUploadlog;
    this.tvVoice = tvVoice;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the NestedScrollView itself rather than the
    // parent, which is the view bind casts. The parent is still passed so the root gets matching
    // layout params. Asking to attach with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, and full success
    // returns from inside. The code after the block therefore runs only when a view is missing.
    missingId: {
      // Each step stores the id before searching, so after a break id still names the view that
      // was not found.
      id = R.id.recyclerView;
      // findChildViewById returns a generic type inferred from the target variable. A view of
      // another class with this id therefore fails here with ClassCastException instead of
      // returning null.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_about;
      SuperTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      SuperTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_commontools;
      SuperTextView tvCommontools = ViewBindings.findChildViewById(rootView, id);
      if (tvCommontools == null) {
        break missingId;
      }

      id = R.id.tv_device;
      SuperTextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_suggestion;
      SuperTextView tvDeviceSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_goods;
      SuperTextView tvGoods = ViewBindings.findChildViewById(rootView, id);
      if (tvGoods == null) {
        break missingId;
      }

      // Worked case: if tv_guide is absent, the seven lookups above succeed and id becomes
      // R.id.tv_guide. The break then skips the remaining ten lookups, and the message is the
      // fixed prefix followed by a name of the form package:id/tv_guide.
      id = R.id.tv_guide;
      SuperTextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_charge;
      TextView tvMyCoinCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinCharge == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_check;
      TextView tvMyCoinCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinCheck == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_icon;
      ImageView tvMyCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinIcon == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_num;
      TextView tvMyCoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinNum == null) {
        break missingId;
      }

      id = R.id.tv_my_coin_title;
      TextView tvMyCoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoinTitle == null) {
        break missingId;
      }

      id = R.id.tv_self;
      SuperTextView tvSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvSelf == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      SuperTextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_update;
      SuperTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_uploadlog;
      SuperTextView tvUploadlog = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadlog == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      SuperTextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many share the SuperTextView or
      // TextView type, so a swap would still compile and bind the wrong views.
      return new FragmentMineBinding((NestedScrollView) rootView, recyclerView, tvAbout, tvAccount,
          tvCommontools, tvDevice, tvDeviceSuggestion, tvGoods, tvGuide, tvMyCoinCharge,
          tvMyCoinCheck, tvMyCoinIcon, tvMyCoinNum, tvMyCoinTitle, tvSelf, tvSuggestion, tvUpdate,
          tvUploadlog, tvVoice);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    // NullPointerException is the type thrown for every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
