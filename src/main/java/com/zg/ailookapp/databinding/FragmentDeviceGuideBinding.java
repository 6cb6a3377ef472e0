/*
 * Binds the fragment_device_guide layout, whose only required child is a RecyclerView with id rv
 * inside a LinearLayout root. inflate builds the layout and then calls bind. bind throws if rv is
 * missing, then builds the immutable binding.
 */
package com.zg.ailookapp.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

@SuppressWarnings("unused")
@SuppressLint("NonConstantResourceId")
public final class FragmentDeviceGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only the list widget is held here; adapter and layout manager setup happens outside this
     * class.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;

    private FragmentDeviceGuideBinding(@NonNull LinearLayout rootView,
                                       @NonNull RecyclerView rv) {
        this.rootView = rootView;
        this.rv = rv;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflated without attaching, so the inflated root rather than parent is returned and
        // handed to bind.
        View root = inflater.inflate(R.layout.fragment_device_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceGuideBinding bind(@NonNull View rootView) {
        // A missing rv id produces a NullPointerException whose message ends with that id's full
        // resource name.
        final androidx.recyclerview.widget.RecyclerView rv = ViewBindings.findChildViewById(rootView, R.id.rv);
        if (null == rv) {
            throw new NullPointerException("Missing required view with ID: "
                                                   .concat(rootView.getResources().getResourceName(R.id.rv)));
        }

        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new FragmentDeviceGuideBinding(((LinearLayout) rootView), rv);
    }
}
