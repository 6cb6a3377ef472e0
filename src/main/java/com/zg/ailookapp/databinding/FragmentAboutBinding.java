/*
 * Gives typed access to the eleven views of the fragment_about layout, several of which are XUI
 * library widgets such as a group list, a frame layout and SuperTextView rows. The inflate
 * overloads create the view tree from that layout and pass its root to bind. bind resolves every
 * id in declaration order and throws a NullPointerException naming the first one it cannot find.
 * Otherwise it calls the private constructor with the root cast to LinearLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.grouplist.XUIGroupListView;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XUIGroupListView aboutList;

  @NonNull
  public final Button btnCheckVersionConfirm;

  @NonNull
  public final TextView copyright;

  /**
   * Typed as AppCompatImageView, so the view under iv_logo must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final SuperTextView tvAgreement;

  @NonNull
  public final SuperTextView tvAgreementPrivacy;

  @NonNull
  public final SuperTextView tvContactCustomer;

  @NonNull
  public final SuperTextView tvMaintenance;

  /**
   * tvVersion and version are separate TextViews with separate ids, and bind requires both to be
   * present.
   */
  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView version;

  @NonNull
  public final XUIFrameLayout xulfl;

  /**
   * Private and reached only from bind, after all eleven lookups have returned non-null views; the
   * arguments are stored as given.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull XUIGroupListView aboutList,
      @NonNull Button btnCheckVersionConfirm, @NonNull TextView copyright,
      @NonNull AppCompatImageView ivLogo, @NonNull SuperTextView tvAgreement,
      @NonNull SuperTextView tvAgreementPrivacy, @NonNull SuperTextView tvContactCustomer,
      @NonNull SuperTextView tvMaintenance, @NonNull TextView tvVersion, @NonNull TextView version,
      @NonNull XUIFrameLayout xulfl) {
    this.rootView = rootView;
    this.aboutList = aboutList;
    this.btnCheckVersionConfirm = btnCheckVersionConfirm;
    this.copyright = copyright;
    this.ivLogo = ivLogo;
    this.tvAgreement = tvAgreement;
    this.tvAgreementPrivacy = tvAgreementPrivacy;
    this.tvContactCustomer = tvContactCustomer;
    this.tvMaintenance = tvMaintenance;
    this.tvVersion = tvVersion;
    this.version = version;
    this.xulfl = xulfl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout root instead of parent, which the LinearLayout
    // cast in bind needs.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any view lookup
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Records which id is being searched, so that the code after the block can name the one that
    // failed.
    int id;
    missingId: {
      // The XUI widgets are found like any other view, and each result is cast to its declared
      // class when assigned.
      id = R.id.about_list;
      XUIGroupListView aboutList = ViewBindings.findChildViewById(rootView, id);
      if (aboutList == null) {
        break missingId;
      }

      id = R.id.btn_check_version_confirm;
      Button btnCheckVersionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckVersionConfirm == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      SuperTextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement_privacy;
      SuperTextView tvAgreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_contact_customer;
      SuperTextView tvContactCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCustomer == null) {
        break missingId;
      }

      id = R.id.tv_maintenance;
      SuperTextView tvMaintenance = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenance == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.xulfl;
      XUIFrameLayout xulfl = ViewBindings.findChildViewById(rootView, id);
      if (xulfl == null) {
        break missingId;
      }

      // Reached only if all eleven lookups succeed; the root is cast without a check, so a root
      // that is not a LinearLayout throws ClassCastException.
      return new FragmentAboutBinding((LinearLayout) rootView, aboutList, btnCheckVersionConfirm,
          copyright, ivLogo, tvAgreement, tvAgreementPrivacy, tvContactCustomer, tvMaintenance,
          tvVersion, version, xulfl);
    }
    // Reached only through a break; for example, a layout without xulfl would leave id at
    // R.id.xulfl, and its resource name would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
