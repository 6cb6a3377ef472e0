/*
 * Account page with three actions: change phone, change password, or log out. Logging out fires
 * the exit request without waiting for its answer. It then clears the stored token fields and the
 * saved device, drops the user and stops the Bluetooth service. Finally it finishes every tracked
 * activity and starts the login screen.
 */
package com.zg.ailookapp.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qualara.commoncore.store.SPUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.XToastUtils;
import com.zg.ailookapp.activity.LoginActivity;
import com.zg.ailookapp.base.BaseApplication;
import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.databinding.FragmentAccountSafeBinding;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.utils.BleClientUtil;
import com.zg.ailookapp.utils.UserManager;

import java.util.List;

/**
 * 账号安全：修改手机号、修改密码、退出登录
 */
@Page(name = "账号安全")
public class AccountSafeFragment extends BaseFragment {
    private FragmentAccountSafeBinding binding;

    @NonNull
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        binding = FragmentAccountSafeBinding.inflate(inflater, container, attachToRoot);
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        binding.tvUpdPhone.setOnClickListener(v -> openNewPage(UpdPhoneFragment.class));
        binding.tvUpdPwd.setOnClickListener(v -> openNewPage(UpdatePwdFragment.class));
        binding.btnQuit.setOnClickListener(v -> quit());
    }

    /** 退出登录：清除登录信息与已连接设备，断开蓝牙，回到登录页 */
    private void quit() {
        XToastUtils.info("已退出~");
        // The exit result is ignored; the local logout goes ahead at once, whether or not the
        // server call succeeds.
        Api.getInstance().exit().subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
            }
        });
        // The token and its time are blanked and expiresDate is set to 0 rather than removed;
        // connected_device goes through clear with that key.
        SPUtils.getInstance().put("userToken", "");
        SPUtils.getInstance().put("userTokenTime", "");
        SPUtils.getInstance().put("expiresDate", 0L);
        SPUtils.getInstance().clear(new String[]{"connected_device"});
        UserManager.getInstance().setUser(null);
        BleClientUtil.stopBleService(getActivity());
        List<Activity> activeActivities = BaseApplication.getActiveActivities();
        // Finishes each activity in the application's active list; the following startActivity
        // still works because finish only schedules the close.
        for (int i = 0; i < activeActivities.size(); i++) {
            activeActivities.get(i).finish();
        }
        startActivity(new Intent(getActivity(), LoginActivity.class));
        finishActivity();
    }
}
