/*
 * Bridges the AndroidAOP join point to UserInfoFragment: invoke casts the target, passes args[0]
 * as a View to onClick$$28c74205fb9dcd55f35d55c2971185a1$$AndroidAOP, and returns null.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class UserInfoFragment$Invoke6ad8e2c68d8cbe20de92502ad807969b implements InvokeMethod {
    @Override
    public Object invoke(Object methodTarget, Object[] allArgValues) {
        UserInfoFragment target = (UserInfoFragment) methodTarget;
        target.onClick$$28c74205fb9dcd55f35d55c2971185a1$$AndroidAOP((View) allArgValues[0]);
        return null;
    }
}
