/*
 * Annotation offering name, code and desc strings, each defaulting to empty.
 */
package com.alibaba.bizworks.core.specification;

public @interface Method {
    String name() default "";
    String code() default "";
    String desc() default "";
}
