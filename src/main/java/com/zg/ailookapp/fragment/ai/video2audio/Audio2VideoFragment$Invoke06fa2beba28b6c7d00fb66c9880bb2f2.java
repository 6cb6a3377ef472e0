/*
 * Forwards a generic invoke call to Audio2VideoFragment's click handler, casting target to the
 * fragment and args[0] to View, and always returns null.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class Audio2VideoFragment$Invoke06fa2beba28b6c7d00fb66c9880bb2f2 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((Audio2VideoFragment) target).onClick$$af1d617c3db7b4fc643388c7b127fa8e$$AndroidAOP((View) args[0]);
        return null;
    }

}
