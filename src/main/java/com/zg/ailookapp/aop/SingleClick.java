package com.zg.ailookapp.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否重复点击
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    /**
     * 快速点击间隔
     * 这里默认使用了 1000 代表点了一次后 1000毫秒内 禁止第二次点击
     */
    long value() default 1000;
}
