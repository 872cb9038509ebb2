/*
 * Annotation with optional name and desc, both defaulting to empty strings.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface DomainObject {
    String name() default "";

    String desc() default "";
}
