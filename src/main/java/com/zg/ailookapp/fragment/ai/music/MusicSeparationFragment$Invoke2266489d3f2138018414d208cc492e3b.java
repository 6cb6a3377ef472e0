/*
 * Bridges the AndroidAOP join point to MusicSeparationFragment: invoke casts the target and first
 * argument, calls the fragment's AndroidAOP-suffixed click handler and returns null because that
 * handler is void.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MusicSeparationFragment$Invoke2266489d3f2138018414d208cc492e3b implements InvokeMethod {

    @Override // com.flyjingfish.android_aop_annotation.utils.InvokeMethod
    public Object invoke(Object target, Object[] args) {
        ((MusicSeparationFragment) target).onClick$$c9976c272eb972b667ccd6bd7384a766$$AndroidAOP((View) args[0]);
        return null;
    }
}
