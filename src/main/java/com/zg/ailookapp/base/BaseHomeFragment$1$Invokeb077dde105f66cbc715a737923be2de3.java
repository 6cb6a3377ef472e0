/*
 * Lets the AndroidAOP library run the left title-bar click body: it casts target to
 * BaseHomeFragment's first anonymous class, passes args[0] as the View and returns null.
 */
package com.zg.ailookapp.base;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class BaseHomeFragment$1$Invokeb077dde105f66cbc715a737923be2de3 implements InvokeMethod{
    @Override
    public Object invoke(Object target, Object[] args) {
        ((BaseHomeFragment$1)target).onClick$$07b270a70bbafe14b10b04038027559f$$AndroidAOP((View) args[0]);
        return null;
    }
}
