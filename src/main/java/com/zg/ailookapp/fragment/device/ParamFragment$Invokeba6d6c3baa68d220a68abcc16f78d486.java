/*
 * Lets the AOP join point run ParamFragment's click body: it casts the target and the first
 * argument to View, calls the body and returns null, since the body returns nothing.
 */
package com.zg.ailookapp.fragment.device;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class ParamFragment$Invokeba6d6c3baa68d220a68abcc16f78d486 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((ParamFragment)target).onClick$$3fa507bf596a8ebf04c52aa03ef3cb8f$$AndroidAOP((android.view.View) args[0]);
        return null;
    }
}
