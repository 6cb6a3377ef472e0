/*
 * Bridge used through InvokeMethod: invoke casts targetObj to AiIatFragment$18, passes args[0] as
 * a View to performAction$$bd8d60f2c34d74e0328a68adf66ad957$$AndroidAOP and always returns null.
 */
package com.zg.ailookapp.fragment.ai;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AiIatFragment$18$Invoke822d4e69c52dfa1d75ea84a6900d9820 implements InvokeMethod {
    @Override
    public Object invoke(Object targetObj, Object[] args) {
        ((AiIatFragment$18) targetObj).performAction$$bd8d60f2c34d74e0328a68adf66ad957$$AndroidAOP((View) args[0]);
        return null;
    }
}
