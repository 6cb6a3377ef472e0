/*
 * Bridges the join point's generic invoke call to the refresh action's body: it casts the target
 * to PeripheralFragment$3, passes args[0] as a View, and returns null.
 */
package com.zg.ailookapp.fragment.home;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class PeripheralFragment$3$Invokea7983b46cc7e52e3b447dd52088ea4eb implements InvokeMethod {

    /*@SingleClick method*/
    @Override
    public Object invoke(Object object, Object[] args) {
        ((PeripheralFragment$3) object).performAction$$5d6b54992ec85476184d691cabc7b407$$AndroidAOP((View) args[0]);
        return null;
    }
}
