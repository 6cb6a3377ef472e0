/*
 * Stores the superclass's title bar in titleBar for subclasses; a subclass that overrides
 * initTitle without calling super leaves it null.
 */
package com.zg.ailookapp.fragment.base;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.base.BaseFragment;

/**
 * 普通页面基类：保存 initTitle 创建的标题栏
 */
public abstract class AppFragment extends BaseFragment {

    protected TitleBar titleBar;

    @Override
    protected TitleBar initTitle() {
        titleBar = super.initTitle();
        return titleBar;
    }
}
