/*
 * Shows a loading dialog with an image loaded through Glide, closed by either a close icon or a
 * button, and both call OnCloseDialogListener.onCancel before dismissing. The constructor chosen
 * sets the mode. In translate mode bindView widens the fl9 margins, hides the button and gap3, and
 * shows an exporting message or the supplied translate text. updateText can change that text
 * later.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;
import com.zg.ailookapp.utils.SizeUtils;

public class ConverLoadingDialog extends BaseDialog {

    private OnSureListener listener;
    private OnCloseDialogListener onCloseDialogListener;
    /**
     * Set only by the boolean constructors; when true, bindView switches to the compact message
     * layout.
     */
    private boolean isTranslate = false;
    /**
     * Starts empty, so the two-argument boolean constructor is the only way to supply a custom
     * message.
     */
    private String translate = "";
    /**
     * Holds the message view only after bindView has run in translate mode with a non-empty
     * translate string; otherwise it stays null.
     */
    private TextView textView;
    private String titleName;
    public ConverLoadingDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog, R.layout.dialog_convert_loading);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ConverLoadingDialog(@NonNull Context context, String titleName) {
        super(context, R.style.BaseDialog, R.layout.dialog_convert_loading);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.titleName = titleName;
    }
    public ConverLoadingDialog(@NonNull Context context, boolean isTranslate) {
        super(context, R.style.BaseDialog, R.layout.dialog_convert_loading);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.isTranslate = isTranslate;
    }

    public ConverLoadingDialog(@NonNull Context context, boolean isTranslate, String translate) {
        super(context, R.style.BaseDialog, R.layout.dialog_convert_loading);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.isTranslate = isTranslate;
        this.translate = translate;
    }

    @Override
    public void bindView(View view) {

        ImageView iv_cancle = findViewById(R.id.iv_cancle);
        TextView btn_ok = findViewById(R.id.btn_ok);
        ImageView iv_convert_loading = findViewById(R.id.iv_convert_loading);

        // Glide decodes the convertloading resource off the main thread and, if it is animated,
        // plays it in the image view.
        Glide.with(getContext()).load(R.mipmap.convertloading).into(iv_convert_loading);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified while the dialog is still showing, and dismiss follows
                // whether a listener exists or not.
                if (onCloseDialogListener != null) {
                    onCloseDialogListener.onCancel();
                }
                dismiss();
            }
        });



        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does exactly what the button does: it notifies onCancel, then
                // dismisses.
                if (onCloseDialogListener != null) {
                    onCloseDialogListener.onCancel();
                }
                dismiss();
            }
        });

        // Only translate mode changes the inflated layout; otherwise it is shown unchanged.
        if (isTranslate) {
            // 修改 fl9 的左右边距
            FrameLayout fl9 = findViewById(R.id.fl9);
            // This cast requires fl9's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) fl9.getLayoutParams();
            layoutParams.leftMargin = SizeUtils.dp2px(10); // 设置左边距为10dp
            layoutParams.rightMargin = SizeUtils.dp2px(10); // 设置右边距为10dp
            fl9.setLayoutParams(layoutParams);
            TextView tvText = findViewById(R.id.tv_text);
            tvText.setText("正在导出...");
            // 隐藏 gap3 和 btn_ok
            View gap3 = findViewById(R.id.gap3);
            gap3.setVisibility(View.GONE);
            btn_ok.setVisibility(View.GONE);

            // Supplied text replaces the exporting message. Two exact strings are handled
            // specially: the peripheral-management text is shown as a processing message instead,
            // and the log-upload text also hides the close icon, leaving no close control on
            // screen since the button is already hidden.
            if (!TextUtils.isEmpty(translate)){
                tvText.setText(translate);
                // Kept so that updateText can change the message later, even when one of the
                // special cases replaced the text.
                textView = tvText;
                if (translate.equals("外设管理")){
                    tvText.setText("处理中，请稍后...");
                }
                else if (translate.equals("正在上传日志...")) {
                    iv_cancle.setVisibility(View.GONE);
                }
            }
            // 设置 tv_text 的位置
            LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) tvText.getLayoutParams();
            textViewParams.bottomMargin = SizeUtils.dp2px(10); // 设置底部边距
            tvText.setLayoutParams(textViewParams);

            // Read after every text change above, so screen readers announce the message that is
            // finally shown.
            view.setContentDescription(tvText.getText().toString());
        }
    }




    public void setOnSureListener(OnSureListener listener) {
        this.listener = listener;
    }
    /**
     * Has effect only after bindView in translate mode with a non-empty translate string; before
     * that, or in other modes, the call is ignored.
     */
    public void updateText(String mString){
        if (textView!=null){
            textView.setText(mString);
        }

    }
    public interface OnSureListener {
        void onSure(String content);
    }

    public void setOnCloseDialogListener(OnCloseDialogListener onCloseDialogListener) {
        this.onCloseDialogListener = onCloseDialogListener;
    }

    public interface OnCloseDialogListener {
        void onCancel();
    }


}
