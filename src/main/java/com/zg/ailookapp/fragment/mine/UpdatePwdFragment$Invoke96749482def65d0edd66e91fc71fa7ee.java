/*
 * Adapter that the AndroidAOP join point calls to run the fragment's real click handler: it casts
 * the target to UpdatePwdFragment, passes the first argument as a View and returns null.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class UpdatePwdFragment$Invoke96749482def65d0edd66e91fc71fa7ee implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    UpdatePwdFragment source=(UpdatePwdFragment)target;
    source.onClick$$a09a2fabdeaa87c1131020696447dac4$$AndroidAOP((View) args[0]);
    return null;
  }
}
