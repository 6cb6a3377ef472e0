/*
 * Runs a named method on the target by reflection, serving AOP invoke callbacks that cannot cast
 * to an anonymous class. Lookup covers only methods declared on the target's own runtime class,
 * matched by name and argument count. Parameter types are not compared, and the first match found
 * is invoked.
 */
package com.zg.ailookapp.aop;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按方法名调用切点织入后的原方法体。AndroidAOP 为匿名类生成的 Invoke 类要强转成匿名类
 * （如 WifiSettingFragment$6），javac 无法在源码里写出匿名类的名字，这些页面改用本类。
 */
public final class NamedInvokeMethod implements InvokeMethod {
    private final String methodName;

    public NamedInvokeMethod(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // Unchecked exceptions thrown by the method body surface unwrapped; checked
                    // exceptions and errors are wrapped in a RuntimeException.
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + methodName + " on " + target.getClass().getName());
    }
}
