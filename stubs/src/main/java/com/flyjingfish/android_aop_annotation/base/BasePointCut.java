// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): an aspect bound to annotation type A.
package com.flyjingfish.android_aop_annotation.base;

import com.flyjingfish.android_aop_annotation.ProceedJoinPoint;

import java.lang.annotation.Annotation;

public interface BasePointCut<A extends Annotation> {
    Object invoke(ProceedJoinPoint joinPoint, A anno);
}
