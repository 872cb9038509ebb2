/*
 * Annotation carrying optional name, code and desc strings, all empty by default.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface ApplicationService {
    String name() default "";
    String code() default "";
    String desc() default "";
}
