/*
 * Asks for a password, using the given Wi-Fi name as the title, and passes the typed text to
 * OnSureListener when OK is tapped. When the name equals the "connecting device" text, the OK
 * button is hidden and the dialog serves as a status message that only the cancel icon closes. The
 * size is fixed at 250 by 164 through BaseDialog's width and height.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;

public class ConnectDialog extends BaseDialog {

    private OnSureListener listener;
    private final String wifiname;


    @Override
    public void bindView(View view) {
        TextView tv_name = findViewById(R.id.tv_name);
        // Falls back to the "enter password" title when the name is null or empty.
        tv_name.setText(TextUtils.isEmpty(wifiname)? "输入密码": wifiname);
        EditText ed_input = findViewById(R.id.ed_input);
        ImageView iv_cancle = findViewById(R.id.iv_cancle);
        iv_cancle.setContentDescription("关闭弹窗");
        Button btn_ok = findViewById(R.id.btn_ok);
        // Calling equals on the literal keeps this check from throwing when wifiname is null.
        if ("正在连接设备".equals(wifiname)){
            btn_ok.setVisibility(View.GONE);
            tv_name.setTextSize(16);
        }


        // Posted so that the focus request runs after the view is attached.
        tv_name.post(()->{
            tv_name.requestFocus();
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, so it may be empty; nothing is trimmed or checked.
                String content = ed_input.getText().toString();
                if (listener != null) {
                    listener.onSure(content);
                }
                dismiss();
            }
        });
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ConnectDialog(@NonNull Context context, String wifiname) {
        super(context, R.style.BaseDialog, R.layout.dialog_connect);
        width(250);
        height(164);

        this.wifiname = wifiname;
        // Marks the window's decor view as not important for accessibility.
        getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }


    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure(String content);
    }


}
