/*
 * Annotation with name, code and desc, each an empty string by default.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface DomainObject {
    String name() default "";
    String code() default "";
    String desc() default "";
}
