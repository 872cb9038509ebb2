/*
 * Annotation with value and name strings plus required, true by default.
 */
package org.springframework.web.bind.annotation;

public @interface RequestHeader {
    String value() default "";
    String name() default "";
    boolean required() default true;
}
