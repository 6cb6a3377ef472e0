/*
 * Binds the rv_item_voice layout, whose root view is itself the only SuperTextView, so the root
 * and stvVoice point to the same object. Both inflate overloads build the view and then hand it to
 * bind, which can also wrap a view that already exists.
 */
package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;
import com.zg.ailookapp.R;

public final class RvItemVoiceBinding implements ViewBinding {
    @NonNull
    private final SuperTextView rootView;

    @NonNull
    public final SuperTextView stvVoice;

    private RvItemVoiceBinding(@NonNull SuperTextView rootView,
            @NonNull SuperTextView stvVoice) {
        this.rootView = rootView;
        this.stvVoice = stvVoice;
    }

    @Override
    @NonNull
    public SuperTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RvItemVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the layout root's XML layout params are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RvItemVoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view afterward, so bind runs on the same root
        // whether or not it ends up attached.
        View root = inflater.inflate(R.layout.rv_item_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RvItemVoiceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is used directly as the text view, so this cast throws ClassCastException if
        // the layout's root is any other type.
        SuperTextView stvVoice = (SuperTextView) rootView;

        return new RvItemVoiceBinding((SuperTextView) rootView, stvVoice);
    }
}
