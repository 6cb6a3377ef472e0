/*
 * Lets the AOP join point call FaceListAction's performAction body: it casts the target and
 * args[0] to their types, runs that method and returns null because the body is void.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AcquaintanceFragment$3$Invokead786edd7c41da61e25d580377d9b01c implements InvokeMethod {

    @Override
    public Object invoke(Object target, Object[] args) {
         ((AcquaintanceFragment.FaceListAction) target).performAction$$38fb0eb4fb2176994a2b63e464f0f3b1$$AndroidAOP((View)args[0]);
         return null;
    }
}
