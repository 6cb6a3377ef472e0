/*
 * Adapts the InvokeMethod interface so the AndroidAOP join point can call MusicPitchFragment's
 * real click body with the first argument cast to View.
 */
package com.zg.ailookapp.fragment.ai.music;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class MusicPitchFragment$Invokef1ba7a83dff8ec251f4c7f2417db6f97 implements InvokeMethod {
  @Override
  public Object invoke(Object target,Object[] args){
      ((MusicPitchFragment)target).onClick$$e593ae0890dba6c70744bfe58d1c6d4d$$AndroidAOP(((android.view.View)args[0]));
      return null;
  }
}
