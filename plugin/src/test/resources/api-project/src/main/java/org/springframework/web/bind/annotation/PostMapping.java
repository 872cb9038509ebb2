/*
 * Annotation with value and path arrays, each empty unless given.
 */
package org.springframework.web.bind.annotation;

public @interface PostMapping {
    String[] value() default {};
    String[] path() default {};
}
