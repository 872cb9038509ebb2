/*
 * Annotation offering optional name, code and desc strings, empty when omitted.
 */
package com.alibaba.bizworks.core.specification.ddd;

public @interface DomainService {
    String name() default "";
    String code() default "";
    String desc() default "";
}
