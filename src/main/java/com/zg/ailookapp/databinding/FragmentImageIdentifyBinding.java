/*
 * Gives typed access to the fragment_image_identify layout: two buttons, a GraphicOverlay, an
 * AppCompatImageView and a label, all under a LinearLayout root. Callers either inflate, which
 * creates the tree and then binds it, or bind an existing view. In both cases each required id is
 * resolved in declaration order, and the first absent one aborts with a NullPointerException
 * naming it.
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

import com.zg.ailookapp.R;
import com.zg.ailookapp.widget.GraphicOverlay;

public final class FragmentImageIdentifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnIdentify;

    @NonNull
    public final Button btnPhoto;

    /**
     * Typed as the app's own GraphicOverlay widget. bind only finds this view and does no setup on
     * it.
     */
    @NonNull
    public final GraphicOverlay graphicOverlay;

    @NonNull
    public final AppCompatImageView ivImage;

    @NonNull
    public final TextView tvLabel;

    private FragmentImageIdentifyBinding(@NonNull LinearLayout rootView, @NonNull Button btnIdentify,
            @NonNull Button btnPhoto, @NonNull GraphicOverlay graphicOverlay,
            @NonNull AppCompatImageView ivImage, @NonNull TextView tvLabel) {
        this.rootView = rootView;
        this.btnIdentify = btnIdentify;
        this.btnPhoto = btnPhoto;
        this.graphicOverlay = graphicOverlay;
        this.ivImage = ivImage;
        this.tvLabel = tvLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImageIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is optional only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    @NonNull
    public static FragmentImageIdentifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the layout root, so bind sees it instead of
        // parent, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_image_identify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImageIdentifyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_identify;
            Button btnIdentify = ViewBindings.findChildViewById(rootView, id);
            if (btnIdentify == null) {
                break missingId;
            }

            id = R.id.btn_photo;
            Button btnPhoto = ViewBindings.findChildViewById(rootView, id);
            if (btnPhoto == null) {
                break missingId;
            }

            id = R.id.graphic_overlay;
            // If the view under graphic_overlay is not a GraphicOverlay, the generic lookup's cast
            // throws ClassCastException instead of producing a missing-id error.
            GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
            if (graphicOverlay == null) {
                break missingId;
            }

            id = R.id.iv_image;
            AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            return new FragmentImageIdentifyBinding((LinearLayout) rootView, btnIdentify, btnPhoto,
                    graphicOverlay, ivImage, tvLabel);
        }
        // Reports whichever id was being looked up at the break. If btn_identify and btn_photo are
        // both missing, only btn_identify is named, because the search stops at the first miss.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
