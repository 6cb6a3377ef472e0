/*
 * Forwards a generic invoke call to a typed method call: it casts the target to
 * DeviceBindFragment$16, passes the first argument as a View to that object's
 * performAction$$…$$AndroidAOP method, and always returns null.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DeviceBindFragment$16$Invoke187574e164aaf7283cf83111fc0a907e implements InvokeMethod {

    @Override
    public Object invoke(Object o, Object[] args) {
        ((DeviceBindFragment$16) o).performAction$$1b4a5d27c5592dcec8dcc853f23a40ce$$AndroidAOP((View) args[0]);
        return null;
    }
}
