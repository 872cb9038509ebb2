/*
 * Annotation declaring name and desc strings, empty when not given.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface ValueObject {
    String name() default "";

    String desc() default "";
}
