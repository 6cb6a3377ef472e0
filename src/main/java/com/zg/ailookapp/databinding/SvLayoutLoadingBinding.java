/*
 * Wraps the sv_layout_loading layout, a LinearLayout root that holds a MiniLoadingView with ID
 * progress. Both inflate overloads route through bind, which looks up the progress view and
 * returns a binding or throws. The progress field is never null on a returned binding.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;
import com.zg.ailookapp.R;

public final class SvLayoutLoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MiniLoadingView progress;

    private SvLayoutLoadingBinding(@NonNull LinearLayout rootView,
            @NonNull MiniLoadingView progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SvLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SvLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and attaches by hand only when asked, so the same bind call handles
        // both outcomes.
        View root = inflater.inflate(R.layout.sv_layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SvLayoutLoadingBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping the return and recording the missing
        // ID for the message.
        missingId: {
            // The result is typed by the assignment, so a view with this ID that is not a
            // MiniLoadingView fails with a ClassCastException.
            MiniLoadingView progress = ViewBindings.findChildViewById(rootView, R.id.progress);
            if (progress == null) {
                id = R.id.progress;
                break missingId;
            }

            // Requires the layout's root to be a LinearLayout.
            return new SvLayoutLoadingBinding((LinearLayout) rootView, progress);
        }
        // Converts the ID to its resource name so the error message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
