/*
 * Annotation with name and desc strings that default to empty.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface ApplicationService {
    String name() default "";

    String desc() default "";
}
