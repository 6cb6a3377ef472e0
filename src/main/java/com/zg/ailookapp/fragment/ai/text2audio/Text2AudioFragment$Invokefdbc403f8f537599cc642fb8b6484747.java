/*
 * Adapter that lets the AndroidAOP join point call the fragment's real click handler, casting the
 * target and first argument and returning null.
 */
package com.zg.ailookapp.fragment.ai.text2audio;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class Text2AudioFragment$Invokefdbc403f8f537599cc642fb8b6484747 implements InvokeMethod {
  @Override
  public Object invoke(Object target, Object[] args) {
      ((Text2AudioFragment)target).onClick$$704d6372c84394dd75f514431b88e0b4$$AndroidAOP((View)args[0]);
      return null;
    }
}
