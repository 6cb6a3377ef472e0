/*
 * Binds the fragment_device_guide_detail layout, whose root is a NestedScrollView holding seven
 * required views: two image views, two linear layouts, a RelativeLayout and two text views.
 * inflate builds R.layout.fragment_device_guide_detail and passes the root to bind. bind looks up
 * each id in order and throws a NullPointerException naming the first one that is missing. Only
 * then does it call the private constructor, whose final fields stay fixed for the binding's
 * lifetime.
 */
package com.zg.ailookapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public final class FragmentDeviceGuideDetailBinding implements ViewBinding {
    /**
     * Root typed as NestedScrollView, unlike the other layouts in this package; bind casts to that
     * class.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * ivPlayAudio sits alongside llAudio and llVideo. The binding only exposes them, and which of
     * them is shown is decided by the callers.
     */
    @NonNull
    public final ImageView ivPlayAudio;

    @NonNull
    public final ImageView ivShow;

    @NonNull
    public final LinearLayout llAudio;

    @NonNull
    public final LinearLayout llVideo;

    /**
     * RelativeLayout bound from the short id rl.
     */
    @NonNull
    public final RelativeLayout rl;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; reachable only from bind, which passes the seven children in this exact order after
     * checking each one for null.
     */
    private FragmentDeviceGuideDetailBinding(@NonNull NestedScrollView rootView,
                                             @NonNull ImageView ivPlayAudio, @NonNull ImageView ivShow,
                                             @NonNull LinearLayout llAudio, @NonNull LinearLayout llVideo,
                                             @NonNull RelativeLayout rl, @NonNull TextView tvContent,
                                             @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivPlayAudio = ivPlayAudio;
        this.ivShow = ivShow;
        this.llAudio = llAudio;
        this.llVideo = llVideo;
        this.rl = rl;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the NestedScrollView root, so callers can scroll it without a cast.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceGuideDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or parent.addView throws after inflation.
     */
    @NonNull
    public static FragmentDeviceGuideDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the inflater returns the new root itself, which is
        // what bind expects.
        View root = inflater.inflate(R.layout.fragment_device_guide_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceGuideDetailBinding bind(@NonNull View rootView) {
        // CHECKSTYLE.OFF: MethodLength
        final ImageView ivPlayAudio = ViewBindings.findChildViewById(rootView, R.id.iv_play_audio);
        // The missing-view message joins the fixed prefix with the id's full resource name, here
        // the iv_play_audio entry.
        if (null == ivPlayAudio) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.iv_play_audio
                                                   )));
        }

        final ImageView ivShow = ViewBindings.findChildViewById(rootView, R.id.iv_show);
        if (null == ivShow) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.iv_show)));
        }

        final LinearLayout llAudio = ViewBindings.findChildViewById(rootView, R.id.ll_audio);
        if (null == llAudio) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ll_audio)));
        }

        final LinearLayout llVideo = ViewBindings.findChildViewById(rootView, R.id.ll_video);
        if (null == llVideo) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.ll_video)));
        }

        // The short ids rl and iv_show must appear in the layout exactly as written, or bind stops
        // at this check.
        final RelativeLayout rl = ViewBindings.findChildViewById(rootView, R.id.rl);
        if (null == rl) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.rl)));
        }

        final TextView tvContent = ViewBindings.findChildViewById(rootView, R.id.tv_content);
        if (null == tvContent) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.tv_content)));
        }

        final TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (null == tvTitle) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.tv_title)));
        }

        // The root is cast only after all seven lookups succeed. A root that is not a
        // NestedScrollView throws ClassCastException here.
        return new FragmentDeviceGuideDetailBinding(((NestedScrollView) rootView), ivPlayAudio, ivShow,
                llAudio, llVideo, rl, tvContent, tvTitle);
        // CHECKSTYLE.ON: MethodLength
    }
}
