/*
 * Annotation offering value and path string arrays that default to empty.
 */
package org.springframework.web.bind.annotation;

public @interface GetMapping {
    String[] value() default {};
    String[] path() default {};
}
