/*
 * Click listener for the take-photo row: it has the fragment, reached through the binder, run
 * dispatchTakePictureIntent, then dismisses the photo source dialog.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class TakePhotoClickListener implements View.OnClickListener {
    final PhotoSourceDialogBinder binder;
    final CustomDialog dialog;

    TakePhotoClickListener(PhotoSourceDialogBinder binder, CustomDialog customDialog) {
        this.binder = binder;
        this.dialog = customDialog;
    }

    public void onClick(View view) {
        this.binder.fragment.dispatchTakePictureIntent();
        dialog.dismiss();
    }
}
