/*
 * Forwards a call to DrawHistoryFragment's real click handler by casting the target and the first
 * argument, and returns null.
 */
package com.zg.ailookapp.fragment.ai.draw;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DrawHistoryFragment$Invoke7a9945e4e2057882949d033519c46444 implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    ((DrawHistoryFragment) target).onClick$$71c7649d1002b5a1bc07d113bc130503$$AndroidAOP((View) args[0]);
    return null;
  }
}
