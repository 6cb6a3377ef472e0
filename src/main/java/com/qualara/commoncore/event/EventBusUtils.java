package com.qualara.commoncore.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线工具类
 * 对EventBus默认实例的简单封装
 */
public final class EventBusUtils {

    private EventBusUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 发送事件
     *
     * @param event 事件对象，订阅了该类型的注册者会收到
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 注册订阅者；已注册的不重复注册
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册；未注册的忽略
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
