// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): one step of an aspect chain handed to BasePointCut.
package com.flyjingfish.android_aop_annotation;

import com.flyjingfish.android_aop_annotation.base.BasePointCut;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

public class ProceedJoinPoint {
    /** An aspect together with the annotation instance that selected it. */
    static final class Cut {
        final BasePointCut<?> pointCut;
        final Annotation annotation;

        Cut(BasePointCut<?> pointCut, Annotation annotation) {
            this.pointCut = pointCut;
            this.annotation = annotation;
        }
    }

    private final Object target;
    private final Class<?> targetClass;
    private final Method targetMethod;
    private final List<Cut> cuts;
    private final int index;
    private final Object[] args;
    private final InvokeMethod invokeMethod;

    ProceedJoinPoint(Object target, Class<?> targetClass, Method targetMethod, List<Cut> cuts, int index,
            Object[] args, InvokeMethod invokeMethod) {
        this.target = target;
        this.targetClass = targetClass;
        this.targetMethod = targetMethod;
        this.cuts = cuts;
        this.index = index;
        this.args = args;
        this.invokeMethod = invokeMethod;
    }

    public Object getTarget() {
        return target;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    /** The original (annotated) method, not the woven body. */
    public Method getTargetMethod() {
        return targetMethod;
    }

    public Object[] getArgs() {
        return args;
    }

    /** Runs the next aspect, or the method body when no aspect is left, with the current arguments. */
    public Object proceed() throws Throwable {
        return next();
    }

    /** Like proceed(), but the rest of the chain and the body get newArgs. */
    public Object proceed(Object... newArgs) throws Throwable {
        Object[] callArgs = newArgs == null ? new Object[0] : newArgs;
        if (callArgs.length != args.length) {
            throw new IllegalArgumentException("Expected " + args.length + " arguments, got " + callArgs.length);
        }
        return new ProceedJoinPoint(target, targetClass, targetMethod, cuts, index, callArgs, invokeMethod).next();
    }

    @SuppressWarnings("unchecked")
    Object next() {
        if (index < cuts.size()) {
            Cut cut = cuts.get(index);
            ProceedJoinPoint rest = new ProceedJoinPoint(target, targetClass, targetMethod, cuts, index + 1, args,
                    invokeMethod);
            return ((BasePointCut<Annotation>) cut.pointCut).invoke(rest, cut.annotation);
        }
        return invokeMethod.invoke(target, args);
    }
}
