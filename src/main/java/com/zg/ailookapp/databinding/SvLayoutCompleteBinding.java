/*
 * Wraps the sv_layout_complete layout: a LinearLayout root with a child image view whose ID is
 * iconSuccess. Both inflate overloads end in bind, which looks up that child and either returns
 * the binding or throws. A binding object therefore never exists without its icon.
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

public final class SvLayoutCompleteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconSuccess;

    private SvLayoutCompleteBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView iconSuccess) {
        this.rootView = rootView;
        this.iconSuccess = iconSuccess;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SvLayoutCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SvLayoutCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view afterward, so the parent only
        // supplies layout params unless attachment is asked for.
        View root = inflater.inflate(R.layout.sv_layout_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SvLayoutCompleteBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump past the return to the shared error code,
        // carrying the ID that was missing.
        missingId: {
            // Searches beneath the root for the iconSuccess ID; null means the inflated layout has
            // no such view.
            AppCompatImageView iconSuccess = ViewBindings.findChildViewById(rootView, R.id.iconSuccess);
            if (iconSuccess == null) {
                id = R.id.iconSuccess;
                break missingId;
            }

            // Assumes the layout's root is a LinearLayout; another root type would throw
            // ClassCastException here.
            return new SvLayoutCompleteBinding((LinearLayout) rootView, iconSuccess);
        }
        // Turns the numeric ID into its full resource name so the exception message names the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
