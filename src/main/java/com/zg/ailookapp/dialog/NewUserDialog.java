package com.zg.ailookapp.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zg.ailookapp.R;
import com.zg.ailookapp.base.BaseDialog;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.utils.UserManager;

public class NewUserDialog extends BaseDialog {
    private UserInfo userInfo;

    /**
     * This constructor leaves userInfo null, so no gift amount is shown.
     */
    public NewUserDialog(Context context) {
        super(context, R.style.dialog2, R.layout.dialog_new_user);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
    }

    public NewUserDialog(Context context, UserInfo userInfo) {
        super(context, R.style.dialog2, R.layout.dialog_new_user);
        width(ViewGroup.LayoutParams.WRAP_CONTENT);
        height(ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        this.userInfo = userInfo;
    }

    @Override
    public void bindView(View view) {
        ImageView iv_i_know = findViewById(R.id.iv_i_know);
        iv_i_know.setOnClickListener(v -> {
            update();
            dismiss();
        });

        ImageView iv_do_not_show_again = findViewById(R.id.iv_do_not_show_again);
        iv_do_not_show_again.setOnClickListener(v -> {
            // Delegates to iv_i_know, so both images share one update-and-dismiss path and cannot
            // drift apart.
            iv_i_know.performClick();
        });

        TextView tv_give_coin = findViewById(R.id.tv_give_coin);
        if (userInfo != null) {
            // The (int) cast drops any fractional part of the balance, so the visible text and the
            // spoken description always show the same whole number.
            tv_give_coin.setText("+" + (int) userInfo.getPointsBalance());
            tv_give_coin.setContentDescription("新用户注册礼包：" + (int) userInfo.getPointsBalance() + "积分");
        }
    }

    private void update() {
        // dismiss() runs right after this call starts, so onSuccess arrives after the dialog has
        // closed; it only touches userInfo and UserManager, never the views.
        Api.getInstance().updateUserState().subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean s) {
                // With the one-argument constructor userInfo is null, so the server call still
                // runs but nothing is stored locally.
                if (s && userInfo != null) {
                    userInfo.setIsRegister(1);
                    UserManager.getInstance().updateInfo(userInfo);
                }
            }
        });
    }
}
