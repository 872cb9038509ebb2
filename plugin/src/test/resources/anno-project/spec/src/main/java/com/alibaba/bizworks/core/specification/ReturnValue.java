/*
 * Annotation whose single element is value, so @ReturnValue("text") shorthand works.
 */
package com.alibaba.bizworks.core.specification;

public @interface ReturnValue {
    String value() default "";
}
