/*
 * Binds the bottom sheet that asks where the face photo comes from. The two rows are included
 * layouts that share the tv_title id, so each title is looked up inside its own row; the second
 * row gets the gallery text and icon. Three listeners hold this binder and the dialog: one takes a
 * photo through the fragment, one picks from the gallery, and one only cancels.
 */
package com.zg.ailookapp.fragment.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.zg.ailookapp.R;
import com.zg.ailookapp.utils.SizeUtils;

class PhotoSourceDialogBinder extends OnBindView<CustomDialog> {
    final AcquaintanceFragment fragment;

    PhotoSourceDialogBinder(AcquaintanceFragment fragment, int res) {
        super(res);
        this.fragment = fragment;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        View in1 = v.findViewById(R.id.in1);
        View in2 = v.findViewById(R.id.in2);
        // 第一个选项（拍摄照片）
        TextView tv_take_photo_title = in1.findViewById(R.id.tv_title);
        TextView tv_gallery_title = in2.findViewById(R.id.tv_title);
        tv_gallery_title.setText("图库选取");
        // 获取 Drawable 并设置大小
        Drawable drawable = fragment.getContext().getDrawable(R.drawable.ic_photo_image);
        int sizeInPx = SizeUtils.dp2px(24); // 24dp 转换为 px
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to 24dp
        // first.
        drawable.setBounds(0, 0, sizeInPx, sizeInPx);
        tv_gallery_title.setCompoundDrawables(drawable, null, null, null);
        TextView tvCancelSelect = (TextView) v.findViewById(R.id.tv_cancel_select);
        tvCancelSelect.setOnClickListener(new CancelClickListener(this, dialog ));
        in1.setOnClickListener(new TakePhotoClickListener(this, dialog));
        in2.setOnClickListener(new GalleryClickListener(this, dialog));
    }
}
