/*
 * Annotation with name, code and desc strings, all empty by default.
 */
package com.alibaba.bizworks.core.specification;

public @interface Field {
    String name() default "";
    String code() default "";
    String desc() default "";
}
