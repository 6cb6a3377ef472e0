// Stand-in for XPage (com.xuexiang.xpage) written for this project: marks a fragment as a page, read at run time.
package com.xuexiang.xpage.annotation;

import com.xuexiang.xpage.enums.CoreAnim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Page {

    /** Page name; empty means the class's simple name. */
    String name() default "";

    String[] params() default {};

    CoreAnim anim() default CoreAnim.slide;

    int extra() default -1;
}
