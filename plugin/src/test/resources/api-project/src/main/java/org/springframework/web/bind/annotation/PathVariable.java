/*
 * Annotation with value and name strings and a required flag that defaults to true.
 */
package org.springframework.web.bind.annotation;

public @interface PathVariable {
    String value() default "";
    String name() default "";
    boolean required() default true;
}
