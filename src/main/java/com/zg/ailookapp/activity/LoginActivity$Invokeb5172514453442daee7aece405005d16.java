/*
 * Adapts the AndroidAOP InvokeMethod callback for LoginActivity. It casts the target and the first
 * argument, runs the real click body and always returns null.
 */
package com.zg.ailookapp.activity;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class LoginActivity$Invokeb5172514453442daee7aece405005d16 implements InvokeMethod {
  @Override
  public Object invoke(Object obj, Object[] params) {
    ((LoginActivity)obj).onClick$$29b9d834de027d8b66e37bd21962af95$$AndroidAOP((View)params[0]);
    return null;
  }
}
