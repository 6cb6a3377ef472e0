/*
 * Lets the AOP join point call Audio2TranslateFragment's real click body: invoke casts the target,
 * passes args[0] as the View, and returns null.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

@androidx.annotation.Keep
public class Audio2TranslateFragment$Invokef36c69c4471cb8bb2003556bcd329835 implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
         ((Audio2TranslateFragment) target).onClick$$6dac36928e4b7db043c79fb1698d2c24$$AndroidAOP((View) args[0]);
        return null;
    }

}
