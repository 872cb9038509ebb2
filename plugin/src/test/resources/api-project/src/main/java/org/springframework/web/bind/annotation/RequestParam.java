/*
 * Annotation with value and name strings and required, defaulting to true.
 */
package org.springframework.web.bind.annotation;

public @interface RequestParam {
    String value() default "";
    String name() default "";
    boolean required() default true;
}
