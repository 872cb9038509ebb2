/*
 * Annotation with optional name, desc and code strings, each defaulting to empty.
 */
package com.alibaba.bizworks.core.specification;

public @interface Method {
    String name() default "";

    String desc() default "";

    String code() default "";
}
