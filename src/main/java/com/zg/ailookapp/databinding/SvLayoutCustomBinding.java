/*
 * Wraps the sv_layout_custom layout, a LinearLayout root containing an image view with ID
 * iconError. Inflation always passes through bind, which either returns a binding holding both
 * views or throws when the icon is absent. Callers therefore never get a binding with a null
 * iconError.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class SvLayoutCustomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconError;

    private SvLayoutCustomBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView iconError) {
        this.rootView = rootView;
        this.iconError = iconError;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SvLayoutCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SvLayoutCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added only when attachToParent is true, which keeps
        // a single bind path for both cases.
        View root = inflater.inflate(R.layout.sv_layout_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SvLayoutCustomBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and reaches the error code with id set to
        // the missing view's ID.
        missingId: {
            // Looks below the root for the iconError ID and returns null if no view carries it.
            AppCompatImageView iconError = ViewBindings.findChildViewById(rootView, R.id.iconError);
            if (iconError == null) {
                id = R.id.iconError;
                break missingId;
            }

            // The root must be a LinearLayout, or this cast fails.
            return new SvLayoutCustomBinding((LinearLayout) rootView, iconError);
        }
        // Resolves the ID to its resource name so the thrown message says which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
