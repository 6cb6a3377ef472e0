/*
 * Registers the fragment on the default EventBus in onCreate and unregisters it in onDestroy, so
 * msgEvent receives events for the fragment's whole life, not only while it is visible.
 */
package com.zg.ailookapp.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zg.ailookapp.base.BaseFragment;
import com.zg.ailookapp.model.BleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与设备通信的页面基类：在页面存在期间注册 EventBus，接收蓝牙服务发出的 {@link BleEvent}。
 * 子类重写 {@link #msgEvent(BleEvent)} 处理设备回复；不重写时事件被忽略。
 */
public abstract class EventFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus's exception when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设备事件（连接、断开、消息等），在主线程回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEvent(BleEvent event) {
    }
}
