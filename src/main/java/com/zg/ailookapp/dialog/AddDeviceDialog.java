/*
 * Offers two ways to add a device, scanning or typing, and reports the choice through
 * OnSureListener before closing itself. The scan path first checks camera permission through
 * XXPermissions and calls onScan only once the permission is held. The input path calls onInput
 * with an empty string. A third option stores an isShowAgain flag through SPUtils and closes
 * without notifying the listener.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.qualara.commoncore.store.SPUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;
import com.zg.ailookapp.utils.BackUtils;
import com.zg.ailookapp.utils.SizeUtils;

import java.util.List;

public class AddDeviceDialog extends BaseDialog {

    /**
     * Optional; each handler reads it at click time and checks for null, so the dialog still
     * closes when no listener is set.
     */
    private OnSureListener listener;


    @Override
    public void bindView(View view) {
        findViewById(R.id.iv_cancle).setOnClickListener(v -> dismiss());
        TextView tv_scan = findViewById(R.id.tv_scan);
        TextView tv_input = findViewById(R.id.tv_input);

        // Gives both option tiles rounded backgrounds with the same corner argument and the same
        // translucent fill.
        BackUtils.allRoundedCorner(tv_scan, 12, Color.parseColor("#0A000000"));
        BackUtils.allRoundedCorner(tv_input, 12, Color.parseColor("#0A000000"));

        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing for a drawable without bounds; here the scan icon is a 40 dp square above
        // the text.
        Drawable drawable = getContext().getDrawable(R.drawable.ic_scan);
        drawable.setBounds(0, 0, SizeUtils.dp2px(40), SizeUtils.dp2px(40));
        tv_scan.setCompoundDrawables(null, drawable, null, null);

        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If camera permission is already held, the else branch skips the request and acts
                // at once.
                if (!XXPermissions.isGrantedPermission(getContext(), PermissionLists.getCameraPermission())) {
                    XXPermissions.with(getContext())
                            // 申请权限
                            .permission(PermissionLists.getCameraPermission())
                            // 设置回调
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onResult(List<IPermission> grantedList,  List<IPermission> deniedList) {
                                    // Success requires an empty denied list; if the camera
                                    // permission is denied, onScan is not called and the dialog
                                    // stays open.
                                    if (deniedList.isEmpty()) {
                                       if (listener!=null){
                                           listener.onScan();
                                       }
                                        dismiss();
                                    }
                                }
                            });
                }else {
                    if (listener!=null){
                        listener.onScan();
                    }
                    dismiss();
                }

            }
        });

        tv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends an empty key, so the receiver starts with no prefilled input.
                    listener.onInput("");
                }
                dismiss();
            }
        });

        TextView tv_do_not_show_again = findViewById(R.id.tv_do_not_show_again);

        tv_do_not_show_again.setOnClickListener(v -> {
            // Stores true under isShowAgain; whatever code reads this preference must use the same
            // key.
            SPUtils.getInstance().put("isShowAgain", true);
            dismiss();
        });
    }

    public AddDeviceDialog(Context context) {
        // Uses the dialog2 style and sizes both dimensions to the layout's content.
        super(context, R.style.dialog2, R.layout.dialog_add_device);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Allows the back key to close the dialog, which calls neither listener method.
        setCancelable(true);
    }

    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onScan();

        void onInput(String key);


    }
}
