// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): calls the woven method body on a target.
package com.flyjingfish.android_aop_annotation.utils;

public interface InvokeMethod {
    Object invoke(Object target, Object[] args);
}
