/*
 * Lets the AndroidAOP join point call the fragment's real click handler. invoke casts the target
 * and its first argument, then calls the renamed method and returns null because that method is
 * void.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class Text2ResultFragment$Invoke9a3257a2d374cfa557caf3e4c2a1b670 implements InvokeMethod {

    @Override
    public Object invoke(Object obj, Object[] args) {
        ((Text2ResultFragment) obj).onClick$$f7bb322450525a0fed6c88bbe3cefbae$$AndroidAOP((View) args[0]);
        return null;
    }

}
