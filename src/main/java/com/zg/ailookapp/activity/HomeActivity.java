package com.zg.ailookapp.activity;

import android.view.View;

import com.zg.ailookapp.base.BaseActivity;
import com.zg.ailookapp.databinding.ActivityHomeBinding;

/**
 * 登录后的主页
 */
public class HomeActivity extends BaseActivity {
    ActivityHomeBinding binding;

    @Override
    protected View getCustomRootView() {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
