/*
 * Annotation offering name and desc strings, each empty when left out.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface DataObject {
    String name() default "";

    String desc() default "";
}
