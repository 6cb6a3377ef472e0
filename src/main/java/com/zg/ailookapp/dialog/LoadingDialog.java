/*
 * Keeps one shared loading dialog, reached through the lazily created instance from getInstance.
 * init must be called with a context before showLoading, or showLoading only logs an error and
 * returns. release dismisses and drops the dialog and the context, so init is needed again before
 * the next show.
 */
package com.zg.ailookapp.dialog;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;

/**
 * 全局加载提示框
 */
public class LoadingDialog {
    private static LoadingDialog mInstance;

    private BaseDialog loadingDialog;

    private Context context;

    //加载提示文字
    private TextView tipTextView;

    public static LoadingDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.context = context;
        // An existing dialog is reused even when a different context is passed, so it stays tied
        // to the first context until release.
        if (loadingDialog == null) {
            loadingDialog = new BaseDialog(context, R.layout.dialog_loading);
        }
        // Looked up on every init, after the dialog is sure to exist.
        tipTextView = loadingDialog.findViewById(R.id.tipTextView);
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String content) {
        // Guards both the case where init was never called and the case after release.
        if (context == null) {
            Log.e("LoadingDialog", "LoadingDialog not init");
            return;
        }
        tipTextView.setText(content);
        loadingDialog.showDialog();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void release() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next init build a new dialog for its context.
            loadingDialog = null;
        }
        context = null;
    }
}
