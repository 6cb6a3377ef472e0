/*
 * Lets the join point built in DrawLookFragment.onClick run the real click body: invoke casts the
 * target and the first argument, calls it and returns null.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DrawLookFragment$Invoke85227b7616b98e82d68054c1b091881d implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        DrawLookFragment obj = (DrawLookFragment) target;
        obj.onClick$$f40bcae187bcd54558b7bf3529ae8071$$AndroidAOP((View) args[0]);
        return null;
    }
}
