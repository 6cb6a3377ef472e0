/*
 * Asks for a password for a named Wi-Fi network and returns the typed text through a listener. The
 * title shows the network name, or a generic prompt when the name is empty or null. OK passes the
 * raw text to OnSureListener and dismisses. Cancel dismisses without any callback.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;

public class WifiDialog extends BaseDialog {

    private final String wifiname;
    /**
     * Optional; while it is unset, OK just closes the dialog.
     */
    private OnSureListener listener;

    public WifiDialog(Context context,String wifiname) {
        super(context, R.style.BaseDialog, R.layout.dialog_wifi);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.wifiname=wifiname;
    }

    @Override
    public void bindView(View view) {
        TextView tv_name=findViewById(R.id.tv_name);
        // TextUtils.isEmpty covers both null and "", so neither case leaves a blank title.
        tv_name.setText(TextUtils.isEmpty(wifiname)?"输入密码":wifiname);

        EditText ed_input=findViewById(R.id.ed_input);
        ImageView cancle=findViewById(R.id.iv_cancle);
        Button sure=findViewById(R.id.btn_ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, without checks, so an empty string reaches the
                // listener as-is.
                String code=ed_input.getText().toString();
                if (listener!=null){
                    listener.onSure(code);
                }
                dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    /**
     * Must be set before OK is tapped for the password to be delivered.
     */
    public void setOnSureListener(OnSureListener listener){
        this.listener=listener;
    }



    public interface OnSureListener {
        void onSure(String pwd);
    }
}
