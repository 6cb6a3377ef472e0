/*
 * Lets the AOP join point run AcquaintanceFragment's onClick body: it casts the target and args[0]
 * to their types, calls the body method and returns null because the body is void.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AcquaintanceFragment$Invokef88134ea1f34e1789980bbbabc54bacc implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
         ((AcquaintanceFragment) target).onClick$$65cba8e17301a6a4817516479f524ecc$$AndroidAOP((View)args[0]);
         return null;
    }
}
