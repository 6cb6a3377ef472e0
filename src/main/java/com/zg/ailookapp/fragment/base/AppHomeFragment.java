/*
 * Same as the page base class but built on the home base class: initTitle caches the built title
 * bar in titleBar for subclasses.
 */
package com.zg.ailookapp.fragment.base;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.base.BaseHomeFragment;

/**
 * 主页标签页基类：保存 initTitle 创建的标题栏，供子类修改
 */
public abstract class AppHomeFragment extends BaseHomeFragment {

    protected TitleBar titleBar;

    @Override
    protected TitleBar initTitle() {
        titleBar = super.initTitle();
        return titleBar;
    }
}
