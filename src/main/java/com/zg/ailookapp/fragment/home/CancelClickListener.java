/*
 * Click listener for the photo sheet's cancel entry; it only dismisses the dialog it was given and
 * leaves the fragment's current picture untouched.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class CancelClickListener implements View.OnClickListener {
    final PhotoSourceDialogBinder binder;
    final CustomDialog dialog;

    CancelClickListener(PhotoSourceDialogBinder binder, CustomDialog customDialog) {
        this.binder = binder;
        this.dialog = customDialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
