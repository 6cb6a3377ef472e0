/*
 * Does the same for BaseHomeFragment's second anonymous class, the title-bar image action: it
 * passes args[0] as the View to its performAction body and returns null, since that body is void.
 */
package com.zg.ailookapp.base;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class BaseHomeFragment$2$Invokee78c2389162674acbd968e3e3e36740e implements InvokeMethod{
    @Override
    public Object invoke(Object target, Object[] args) {
        ((BaseHomeFragment$2)target).performAction$$1b019eb99c133aa0632c317f986f06c3$$AndroidAOP((View) args[0]);
        return null;
    }
}
