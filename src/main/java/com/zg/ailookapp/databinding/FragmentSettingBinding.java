/*
 * Binds the fragment_setting layout, whose root is a LinearLayout, to an object exposing its
 * single required child, the clearcache TextView; inflate builds the view tree and bind checks for
 * that child before constructing the binding.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

public final class FragmentSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clearcache;

    private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView clearcache) {
        this.rootView = rootView;
        this.clearcache = clearcache;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The inflater gets false so it returns the layout's own root for bind to cast to
        // LinearLayout; addView then attaches it, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        // Leaves the block when the required child view is missing; id then names it.
        int id;
        missingId: {
            id = R.id.clearcache;
            TextView clearcache = ViewBindings.findChildViewById(rootView, id);
            if (clearcache == null) {
                break missingId;
            }

            // The root is cast only once clearcache was found; a root of another class throws
            // ClassCastException.
            return new FragmentSettingBinding((LinearLayout) rootView, clearcache);
        }
        // Turns the id into its package:type/entry name, so the message ends with id/clearcache.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
