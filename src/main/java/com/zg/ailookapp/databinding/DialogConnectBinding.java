package com.zg.ailookapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zg.ailookapp.R;

/**
 * A view binding class for the layout file dialog_connect.xml.
 */
public final class DialogConnectBinding implements ViewBinding {
    // The root view of this binding, usually the root view of the layout
    private final LinearLayout rootView;

    // The public views in the layout file, which can be directly accessed in the code
    public final Button btnOk;
    public final ImageView ivCancle;
    public final ImageView ivConnectState;
    public final TextView tvName;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * present.
     */
    private DialogConnectBinding(LinearLayout rootView, Button btnOk, ImageView ivCancle,
            ImageView ivConnectState, TextView tvName) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivCancle = ivCancle;
        this.ivConnectState = ivConnectState;
        this.tvName = tvName;
    }

    // The getRoot() method returns the root view of this binding
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // Inflate the layout file and bind it to the views
    public static DialogConnectBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, or addView throws a
     * NullPointerException.
     */
    public static DialogConnectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps the inflated root as the view bind
        // receives. With true, inflate would return parent instead.
        View root = inflater.inflate(R.layout.dialog_connect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Find the views by their ids and return a new binding object
    public static DialogConnectBinding bind(View rootView) {
        int id;
        // Lookups run in this order and stop at the first missing view. The id variable is set
        // only on failure, so it then names that view for the error message.
        missingId: {
            Button btnOk = ViewBindings.findChildViewById(rootView, R.id.btn_ok);
            if (btnOk == null) {
                id = R.id.btn_ok;
                break missingId;
            }
            ImageView ivCancle = ViewBindings.findChildViewById(rootView, R.id.iv_cancle);
            if (ivCancle == null) {
                id = R.id.iv_cancle;
                break missingId;
            }
            ImageView ivConnectState = ViewBindings.findChildViewById(rootView, R.id.iv_connect_state);
            if (ivConnectState == null) {
                id = R.id.iv_connect_state;
                break missingId;
            }
            TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (tvName == null) {
                id = R.id.tv_name;
                break missingId;
            }
            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogConnectBinding((LinearLayout) rootView, btnOk, ivCancle, ivConnectState, tvName);
        }

        // Throw an exception if any view is missing
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
