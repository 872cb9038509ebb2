/*
 * Annotation with name, code and desc strings defaulting to empty values.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface ValueObject {
    String name() default "";
    String code() default "";
    String desc() default "";
}
