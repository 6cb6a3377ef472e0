package com.zg.ailookapp.testvoice;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

/**
 * Invoke class used by AOP to run the original performAction body
 */
public class  TestFragment$3$Invokefc5c1ea14d202a66dacfe307893a206d implements InvokeMethod {
  /**
   * 此方法调用原始代码
   */
  @Override
  public Object invoke(
      Object _this,
      Object[] args
  ) {
    // args[0] is the View given to performAction. null is returned because that method returns
    // nothing.
    View p0 = (View) args[0];
    ((TestFragment$3)_this).performAction$$e39094e8bdaae5eac4b1dfcc8320151e$$AndroidAOP(p0);
    return null;
  }
}
