/*
 * Implements InvokeMethod for a QRCodeFragment$2 target by casting it and passing args[0], as a
 * View, to its performAction$$66e50ccb190b130db49cea89f4a64a94$$AndroidAOP method, then returning
 * null.
 */
package com.zg.ailookapp.fragment.find;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class QRCodeFragment$2$Invoke9554ff216646a2b4de44e13956fb2d98 implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
    QRCodeFragment$2 fragment = (QRCodeFragment$2) target;
    fragment.performAction$$66e50ccb190b130db49cea89f4a64a94$$AndroidAOP((View) args[0]);
    return null;
  }
}
