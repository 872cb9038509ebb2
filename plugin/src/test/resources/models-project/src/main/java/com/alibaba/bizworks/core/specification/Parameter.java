/*
 * Annotation with name, code and desc strings, empty unless set.
 */
package com.alibaba.bizworks.core.specification;

public @interface Parameter {
    String name() default "";
    String code() default "";
    String desc() default "";
}
