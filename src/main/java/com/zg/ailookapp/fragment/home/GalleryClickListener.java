/*
 * Click listener for the gallery row: it asks the fragment, reached through the binder, to open
 * its gallery, then dismisses the photo source dialog.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class GalleryClickListener implements View.OnClickListener {
    final PhotoSourceDialogBinder binder;
    final CustomDialog dialog;

    GalleryClickListener(PhotoSourceDialogBinder binder, CustomDialog customDialog) {
        this.binder = binder;
        this.dialog = customDialog;
    }

    public void onClick(View view) {
        this.binder.fragment.openGallery();
        dialog.dismiss();
    }
}
