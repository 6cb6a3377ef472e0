/*
 * Gives typed access to sixteen views of the fragment_device_bind layout: seven buttons, a
 * ValidatorEditText, an image button, an image view, a nested LinearLayout, a plain View, a
 * RecyclerView, two text views and an XUILinearLayout. inflate builds
 * R.layout.fragment_device_bind and passes its root to bind; bind can also be called on a tree
 * that already exists. bind looks up each id in turn, throws a NullPointerException naming the
 * first one that is missing, and then hands everything to the private constructor, whose final
 * fields never change afterwards.
 */
package com.zg.ailookapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.edittext.ValidatorEditText;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.zg.ailookapp.R;

/**
 * Lint suppressions for unused members and non-constant resource ids; they have no effect at run
 * time.
 */
@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public final class FragmentDeviceBindBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the view it receives to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * btnAddSn and btnAddSn1 are bound to the distinct ids btn_add_sn and btn_add_sn1. Swapping
     * them in the layout would swap which field each handler receives.
     */
    @NonNull
    public final Button btnAddSn;
    @NonNull
    public final Button btnAddSn1;
    @NonNull
    public final Button btnBindConfirm;
    @NonNull
    public final Button btnReceive;
    @NonNull
    public final Button btnScan;
    @NonNull
    public final Button btnSend;
    @NonNull
    public final Button btnTts;

    /**
     * Typed as ValidatorEditText, so the layout entry for et_forget_phone must be that class or a
     * subclass, or the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final ValidatorEditText etForgetPhone;

    /**
     * Image button bound to ib_scan_sn; its id prefix is ib_, unlike ibtn_ used elsewhere in this
     * package.
     */
    @NonNull
    public final ImageButton ibScanSn;

    @NonNull
    public final ImageView ivMyDeviceLogo;

    /**
     * A LinearLayout nested inside the root, separate from rootView even though both have the same
     * type.
     */
    @NonNull
    public final LinearLayout llMyDevice;

    /**
     * Declared as plain View, so any widget class with id my_device satisfies the lookup.
     */
    @NonNull
    public final View myDevice;

    /**
     * Only the list widget itself is held here; its adapter and layout manager must be set by the
     * code that owns this binding before any rows appear.
     */
    @NonNull
    public final RecyclerView rvMyDevice;
    
    /**
     * Two text views under the my_device ids, filled by callers.
     */
    @NonNull
    public final TextView tvMyDeviceName;
    @NonNull
    public final TextView tvMyDeviceState;

    /**
     * Container typed to XUILinearLayout; a platform LinearLayout with this id would fail the cast
     * in bind.
     */
    @NonNull
    public final XUILinearLayout xllContainer;

    /**
     * Private, so every instance comes from bind with all seventeen arguments non-null. Several
     * arguments share the Button type, so this order must match the call in bind exactly.
     */
    private FragmentDeviceBindBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddSn,
                                      @NonNull Button btnAddSn1, @NonNull Button btnBindConfirm,
                                      @NonNull Button btnReceive, @NonNull Button btnScan, @NonNull Button btnSend,
                                      @NonNull Button btnTts, @NonNull ValidatorEditText etForgetPhone,
                                      @NonNull ImageButton ibScanSn, @NonNull ImageView ivMyDeviceLogo,
                                      @NonNull LinearLayout llMyDevice, @NonNull View myDevice,
                                      @NonNull RecyclerView rvMyDevice, @NonNull TextView tvMyDeviceName,
                                      @NonNull TextView tvMyDeviceState, @NonNull XUILinearLayout xllContainer) {
        this.rootView = rootView;
        this.btnAddSn = btnAddSn;
        this.btnAddSn1 = btnAddSn1;
        this.btnBindConfirm = btnBindConfirm;
        this.btnReceive = btnReceive;
        this.btnScan = btnScan;
        this.btnSend = btnSend;
        this.btnTts = btnTts;
        this.etForgetPhone = etForgetPhone;
        this.ibScanSn = ibScanSn;
        this.ivMyDeviceLogo = ivMyDeviceLogo;
        this.llMyDevice = llMyDevice;
        this.myDevice = myDevice;
        this.rvMyDevice = rvMyDevice;
        this.tvMyDeviceName = tvMyDeviceName;
        this.tvMyDeviceState = tvMyDeviceState;
        this.xllContainer = xllContainer;
    }

    /**
     * Returns the root with its LinearLayout type, which saves callers a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No container: the root gets no LayoutParams from a parent and stays detached.
     */
    @NonNull
    public static FragmentDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, otherwise parent.addView throws after inflation
     * has already happened.
     */
    @NonNull
    public static FragmentDeviceBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated with attachToRoot false so that the inflater returns the root rather than
        // parent, while a non-null parent still supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_device_bind, parent, false);
        // The root is attached by hand as the last child of parent; bind then runs on the root
        // alone.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: the first missing id, in the order below, ends the method with a
     * NullPointerException carrying that id's full resource name. A view of the wrong class fails
     * with ClassCastException at its assignment instead.
     */
    @NonNull
    public static FragmentDeviceBindBinding bind(@NonNull View rootView) {
        // CHECKSTYLE.OFF: MethodLength
        final Button btnAddSn = ViewBindings.findChildViewById(rootView, R.id.btn_add_sn);
        if (null == btnAddSn) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_add_sn)));
        }

        // If btn_add_sn and btn_add_sn1 were both missing, only btn_add_sn would be reported,
        // because the checks run top to bottom.
        final Button btnAddSn1 = ViewBindings.findChildViewById(rootView, R.id.btn_add_sn1);
        if (null == btnAddSn1) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_add_sn1)));
        }

        final Button btnBindConfirm = ViewBindings.findChildViewById(rootView, R.id.btn_bind_confirm);
        if (null == btnBindConfirm) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_bind_confirm)));
        }

        final Button btnReceive = ViewBindings.findChildViewById(rootView, R.id.btn_receive);
        if (null == btnReceive) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_receive)));
        }

        final Button btnScan = ViewBindings.findChildViewById(rootView, R.id.btn_scan);
        if (null == btnScan) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_scan)));
        }

        final Button btnSend = ViewBindings.findChildViewById(rootView, R.id.btn_send);
        if (null == btnSend) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_send)));
        }

        final Button btnTts = ViewBindings.findChildViewById(rootView, R.id.btn_tts);
        if (null == btnTts) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.btn_tts)));
        }

        // The id is et_forget_phone, even though the field sits among device-binding widgets; keep
        // the layout id unchanged or this lookup fails.
        final ValidatorEditText etForgetPhone = ViewBindings.findChildViewById(rootView, R.id.et_forget_phone);
        if (null == etForgetPhone) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.et_forget_phone)));
        }

        final ImageButton ibScanSn = ViewBindings.findChildViewById(rootView, R.id.ib_scan_sn);
        if (null == ibScanSn) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ib_scan_sn)));
        }

        final ImageView ivMyDeviceLogo = ViewBindings.findChildViewById(rootView, R.id.iv_my_device_logo);
        if (null == ivMyDeviceLogo) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.iv_my_device_logo)));
        }

        final LinearLayout llMyDevice = ViewBindings.findChildViewById(rootView, R.id.ll_my_device);
        if (null == llMyDevice) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ll_my_device)));
        }

        // Because this lookup is typed as View, only a missing id, never the widget's class, can
        // make it fail.
        final View myDevice = ViewBindings.findChildViewById(rootView, R.id.my_device);
        if (null == myDevice) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.my_device)));
        }

        // The lookup finds the RecyclerView only; no adapter is attached during binding.
        final RecyclerView rvMyDevice = ViewBindings.findChildViewById(rootView, R.id.rv_my_device);
        if (null == rvMyDevice) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.rv_my_device
                                                   )));
        }

        final TextView tvMyDeviceName = ViewBindings.findChildViewById(rootView, R.id.tv_my_device_name);
        if (null == tvMyDeviceName) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.tv_my_device_name)));
        }

        final TextView tvMyDeviceState = ViewBindings.findChildViewById(rootView, R.id.tv_my_device_state);
        if (null == tvMyDeviceState) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources()
                                                                   .getResourceName(R.id.tv_my_device_state)));
        }

        // Last required view; reaching the return means every one of the sixteen lookups
        // succeeded.
        final XUILinearLayout xllContainer = ViewBindings.findChildViewById(rootView, R.id.xll_container);
        if (null == xllContainer) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.xll_container
                                                   )));
        }

        // The root cast comes after all child checks, so a missing child is reported before a root
        // that is not a LinearLayout, which would throw ClassCastException here.
        return new FragmentDeviceBindBinding((LinearLayout) rootView, btnAddSn, btnAddSn1, btnBindConfirm,
                btnReceive, btnScan, btnSend, btnTts, etForgetPhone, ibScanSn, ivMyDeviceLogo, llMyDevice,
                myDevice, rvMyDevice, tvMyDeviceName, tvMyDeviceState, xllContainer);
        // CHECKSTYLE.ON: MethodLength
    }
}
