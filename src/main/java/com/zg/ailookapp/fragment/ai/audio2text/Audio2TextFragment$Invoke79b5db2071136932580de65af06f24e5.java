/*
 * Adapter that lets the click join point run the fragment's real click body: it casts the target,
 * passes args[0] as the View, and returns null because that body returns nothing.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class Audio2TextFragment$Invoke79b5db2071136932580de65af06f24e5 implements InvokeMethod
{
    @Override
    public Object invoke(Object invokeObject, Object[] args) {
        ((Audio2TextFragment)invokeObject).onClick$$4cd63e3910a7bf4970645de188dcb0e0$$AndroidAOP((View)args[0]);
        return null;
    }
}
