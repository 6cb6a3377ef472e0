/*
 * Bridges the AndroidAOP join point to HomeFragment: invoke casts the target and the first
 * argument, calls the $$AndroidAOP click method and returns null.
 */
package com.zg.ailookapp.fragment;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * AOP 切面调用 HomeFragment 实际点击处理方法
 */
public class HomeFragment$Invoke2156f68a8d28431dad6475430b4749eb implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
        ((HomeFragment) target).onClick$$37bfc56154339db2bf0d1206712a4cb6$$AndroidAOP((View) args[0]);

        return null;
    }

}
