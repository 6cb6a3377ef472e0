package com.zg.ailookapp.activity;

import android.os.Handler;
import android.view.View;

import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.databinding.ActivityHomeBinding;

/**
 * 登录后的主页
 */
public class HomeActivity extends BaseActivity {
    ActivityHomeBinding binding;
    private Handler fHandler;

    @Override
    protected View getCustomRootView() {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /** 设备页登记接收蓝牙消息的 handler */
    public void setFHandler(Handler handler) {
        this.fHandler = handler;
    }
}
