/*
 * Offers two choices, skip or view the guide, and each calls the matching OnSureListener method
 * and then closes the dialog. The size is fixed at 250 by 270 and the dialog is cancelable.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;

public class DeviceGuideDialog extends BaseDialog {

    private OnSureListener listener;

    @Override
    public void bindView(View view) {
        TextView tv_pass = findViewById(R.id.tv_pass);
        TextView tv_look = findViewById(R.id.tv_look);

        // The listener is optional; tapping either choice closes the dialog even when none is set.
        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onJump();
                }
                dismiss();
            }
        });
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onLook();
                }
                dismiss();
            }
        });
    }

    public DeviceGuideDialog(Context context) {
        super(context, R.style.dialog2, R.layout.dialog_device_guide);
        width(250);
        height(270);
        // Lets the back key close the dialog without calling onJump or onLook.
        setCancelable(true);

    }

    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onJump();

        void onLook();


    }
}
