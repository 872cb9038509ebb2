/*
 * Annotation with optional name and desc strings, both empty by default.
 */
package com.alibaba.bizworks.core.specification;

public @interface Field {
    String name() default "";

    String desc() default "";
}
