// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): factory found as <annotation>$$AndroidAopClass.
package com.flyjingfish.android_aop_annotation.base;

public interface BasePointCutCreator {
    BasePointCut<?> newInstance();
}
