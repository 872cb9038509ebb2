/*
 * Annotation with a single required flag that defaults to true.
 */
package org.springframework.web.bind.annotation;

public @interface RequestBody {
    boolean required() default true;
}
