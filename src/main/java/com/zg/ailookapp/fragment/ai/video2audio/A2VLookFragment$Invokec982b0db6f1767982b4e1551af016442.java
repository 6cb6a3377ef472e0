/*
 * Lets the click join point call back into A2VLookFragment: invoke casts the target and the first
 * argument, runs the fragment's wrapped click body and always returns null.
 */
package com.zg.ailookapp.fragment.ai.video2audio;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class A2VLookFragment$Invokec982b0db6f1767982b4e1551af016442 implements InvokeMethod {
     @Override
       public Object invoke(Object target, Object[] args) {
           Object result = null;
           ((A2VLookFragment) target).onClick$$a5836b4e63c8c36b89397751c1236279$$AndroidAOP((View) args[0]);

           return result;
       }
}
