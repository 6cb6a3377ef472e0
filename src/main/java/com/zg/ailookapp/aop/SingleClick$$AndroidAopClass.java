/*
 * Creates a new SingleClickCut on each newInstance call, giving the AOP library its handler for
 * SingleClick methods.
 */
package com.zg.ailookapp.aop;

import com.flyjingfish.android_aop_annotation.base.BasePointCut;
import com.flyjingfish.android_aop_annotation.base.BasePointCutCreator;

public final class SingleClick$$AndroidAopClass implements BasePointCutCreator {
  @Override
  public final BasePointCut<SingleClick> newInstance() {
    return new SingleClickCut();
  }
}
