package com.zg.ailookapp.activity;

import com.zg.ailookapp.base.BaseActivity;

/**
 * 登录后的主页
 */
public class HomeActivity extends BaseActivity {
}
