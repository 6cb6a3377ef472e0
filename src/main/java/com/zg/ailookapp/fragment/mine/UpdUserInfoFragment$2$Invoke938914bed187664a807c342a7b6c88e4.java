/*
 * Implements the library's InvokeMethod by casting the target to UpdUserInfoFragment$2 and
 * joinPointArgs[0] to View, passing it to
 * performAction$$798a1bd5288e614ec63c13d49d211040$$AndroidAOP, and returning null.
 */
package com.zg.ailookapp.fragment.mine;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class UpdUserInfoFragment$2$Invoke938914bed187664a807c342a7b6c88e4  implements InvokeMethod {


  @Override public Object invoke(Object target, Object[] joinPointArgs) {
    ((UpdUserInfoFragment$2) target).performAction$$798a1bd5288e614ec63c13d49d211040$$AndroidAOP((View) joinPointArgs[0]);

	return null;
  }
}
