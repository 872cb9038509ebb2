/*
 * Annotation declaring name, code and desc strings that default to empty.
 */
package com.alibaba.bizworks.core.specification;

public @interface StructureObject {
    String name() default "";
    String code() default "";
    String desc() default "";
}
