package com.dorvinia.lizhifm.itnet2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Default routing of a task wrapper class: read by AbstractTaskWrapper when it is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskProperty {
    String host() default "";

    String cgiPath() default "";

    boolean longSupport() default true;

    boolean shortSupport() default false;

    int cmdId() default -1;
}
