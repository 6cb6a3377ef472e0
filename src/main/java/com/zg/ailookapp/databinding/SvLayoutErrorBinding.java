/*
 * Wraps the sv_layout_error layout: a LinearLayout root and a child image view with ID iconError.
 * inflate builds the view and delegates to bind, and bind either returns the binding or throws
 * naming the missing view. A binding is therefore always complete when returned.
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

public final class SvLayoutErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconError;

    private SvLayoutErrorBinding(@NonNull LinearLayout rootView,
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
    public static SvLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SvLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; the parent is used for layout params and gets the view only
        // through the explicit addView.
        View root = inflater.inflate(R.layout.sv_layout_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SvLayoutErrorBinding bind(@NonNull View rootView) {
        int id;
        // The label gives the lookup failure one exit to the shared error code that follows the
        // block.
        missingId: {
            // A null result means the layout has no view with the iconError ID beneath its root.
            AppCompatImageView iconError = ViewBindings.findChildViewById(rootView, R.id.iconError);
            if (iconError == null) {
                id = R.id.iconError;
                break missingId;
            }

            // Casting the root requires the layout to start with a LinearLayout.
            return new SvLayoutErrorBinding((LinearLayout) rootView, iconError);
        }
        // The resource name replaces the bare integer ID, making the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
