// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): runs the aspects of one woven method, then its body.
package com.flyjingfish.android_aop_annotation;

import com.flyjingfish.android_aop_annotation.base.BasePointCut;
import com.flyjingfish.android_aop_annotation.base.BasePointCutCreator;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Each woven method's cached join point resolves, on its first execution, the original method from
 * argClasses and an aspect for every declared annotation that has a matching
 * <annotation>$$AndroidAopClass creator, then runs them as a ProceedJoinPoint chain ending in the
 * invoker. Woven code must set target, args and invoker before each joinPointExecute, which clears
 * target and args again.
 */
public class AndroidAopJoinPoint {
    private static final String CREATOR_SUFFIX = "$$AndroidAopClass";

    private final Class<?> targetClass;
    private final String originalMethodName;
    private final String invokeMethodName;
    private final boolean suspend;

    private String[] cutMatchClassNames = new String[0];
    private Class<?>[] argClasses = new Class<?>[0];
    private String[] paramNames = new String[0];
    private Class<?> returnClass = void.class;
    private InvokeMethod invokeMethod;
    private Object target;
    private Object[] args;

    // Resolved on the first execution; non-null means the join point is initialised.
    private volatile Method originalMethod;
    private volatile List<ProceedJoinPoint.Cut> cuts;

    public AndroidAopJoinPoint(Class<?> targetClass, String originalMethodName, String invokeMethodName,
            boolean suspend) {
        this.targetClass = targetClass;
        this.originalMethodName = originalMethodName;
        this.invokeMethodName = invokeMethodName;
        this.suspend = suspend;
    }

    public boolean isInit() {
        return cuts != null;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    /** Names of match-class aspects; this stand-in supports only annotation aspects, so it must be empty. */
    public void setCutMatchClassNames(String[] cutMatchClassNames) {
        this.cutMatchClassNames = cutMatchClassNames == null ? new String[0] : cutMatchClassNames;
    }

    public void setArgClasses(Class<?>[] argClasses) {
        this.argClasses = argClasses == null ? new Class<?>[0] : argClasses;
    }

    public void setParamNames(String[] paramNames) {
        this.paramNames = paramNames == null ? new String[0] : paramNames;
    }

    public void setReturnClass(Class<?> returnClass) {
        this.returnClass = returnClass;
    }

    public void setInvokeMethod(InvokeMethod invokeMethod) {
        this.invokeMethod = invokeMethod;
    }

    /**
     * Runs the aspects found on the original method in declaration order; the last proceed() calls
     * the invoker. Suspend functions run synchronously; the continuation (always null in woven
     * code) is not used.
     */
    public Object joinPointExecute(Continuation<Object> continuation) {
        if (invokeMethod == null) {
            throw new IllegalStateException("No invoke method set for " + targetClass.getName()
                    + "." + invokeMethodName);
        }
        resolve();
        Object callTarget = target;
        Object[] callArgs = args == null ? new Object[0] : args;
        // Dropped right away so the cached join point does not hold on to activities or views.
        target = null;
        args = null;
        ProceedJoinPoint first = new ProceedJoinPoint(callTarget, targetClass, originalMethod, cuts, 0,
                callArgs, invokeMethod);
        return first.next();
    }

    private synchronized void resolve() {
        if (cuts != null) {
            return;
        }
        if (cutMatchClassNames.length > 0) {
            throw new UnsupportedOperationException("Match-class aspects are not supported: "
                    + String.join(", ", cutMatchClassNames));
        }
        Method method;
        try {
            method = targetClass.getDeclaredMethod(originalMethodName, argClasses);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Original method not found: " + targetClass.getName()
                    + "." + originalMethodName, e);
        }
        List<ProceedJoinPoint.Cut> found = new ArrayList<>();
        for (Annotation annotation : method.getDeclaredAnnotations()) {
            BasePointCut<?> pointCut = createPointCut(annotation.annotationType());
            if (pointCut != null) {
                found.add(new ProceedJoinPoint.Cut(pointCut, annotation));
            }
        }
        originalMethod = method;
        cuts = Collections.unmodifiableList(found);
    }

    private static BasePointCut<?> createPointCut(Class<? extends Annotation> annotationType) {
        ClassLoader loader = annotationType.getClassLoader();
        // A null loader, as for bootstrap-loaded annotation types, yields no aspect.
        if (loader == null) {
            return null;
        }
        Class<?> creatorClass;
        try {
            creatorClass = Class.forName(annotationType.getName() + CREATOR_SUFFIX, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            Object creator = creatorClass.getDeclaredConstructor().newInstance();
            return ((BasePointCutCreator) creator).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create aspect from " + creatorClass.getName(), e);
        }
    }
}
