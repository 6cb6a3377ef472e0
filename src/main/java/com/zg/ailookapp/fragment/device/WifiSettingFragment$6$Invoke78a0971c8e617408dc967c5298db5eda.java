/*
 * Forwards the join point call to the refresh title-bar action's performAction$$…$$AndroidAOP
 * body, casting the target and the single View argument.
 */
package com.zg.ailookapp.fragment.device;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@SuppressWarnings({"unchecked", "rawtypes"})
public class WifiSettingFragment$6$Invoke78a0971c8e617408dc967c5298db5eda implements InvokeMethod {

        @Override
        public Object invoke(Object joinPoint, Object[] args) {
            ((WifiSettingFragment$6) joinPoint).performAction$$7606f8d3c6631d41265587c0e7aef3ab$$AndroidAOP((View) args[0]);
            // Returns null because the forwarded method is void.
            return null;
        }
    }
