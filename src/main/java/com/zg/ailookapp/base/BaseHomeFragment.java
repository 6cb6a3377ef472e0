/*
 * Base for home-screen fragments that take the title bar built by BaseFragment and add to it. It
 * puts a menu icon on the left with an empty click handler, and adds a right image action that
 * opens DebugTestFragment. Both handlers carry @SingleClick, and the two InvokeMethod adapters in
 * this package run their bodies. On a configuration change, a title bar that is the root view's
 * first child is removed and initTitle is called again.
 */
package com.zg.ailookapp.base;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.zg.ailookapp.R;
import com.zg.ailookapp.activity.HomeActivity;
import com.zg.ailookapp.aop.SingleClick;
import com.zg.ailookapp.fragment.DebugTestFragment;

/**
 * 主页基础的Fragment
 */
public abstract class BaseHomeFragment extends BaseFragment {

    @Override
    protected TitleBar initTitle() {
        // The parent builds the bar first; this override only adds icons and actions to it and
        // returns the same instance.
        TitleBar titleBar = super.initTitle();

        //侧滑菜单图标
        titleBar.setLeftImageResource(R.drawable.ic_action_menu);
        //侧滑菜单
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
            }
        });

        TitleBar.ImageAction searchAction = new TitleBar.ImageAction(R.drawable.icon_action_about) {
            @Override
            @SingleClick
            public void performAction(View view) {
                // Runs on each tap that @SingleClick lets through.
                openNewPage(DebugTestFragment.class);
            }
        };
        titleBar.addAction(searchAction);

        return titleBar;
    }

    /**
     * 获取主页面容器
     */
    public HomeActivity getContainer() {
        // Returns null while the fragment is not attached, and the cast throws ClassCastException
        // if the host activity is not a HomeActivity.
        return (HomeActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换的适配
        ViewGroup viewGroup = (ViewGroup) getRootView();
        // The root view is cast to ViewGroup, so a root that is not one throws here; a root whose
        // first child is not a TitleBar is left unchanged.
        if (viewGroup.getChildAt(0) instanceof TitleBar) {
            viewGroup.removeViewAt(0);
            initTitle();
        }
    }
}
