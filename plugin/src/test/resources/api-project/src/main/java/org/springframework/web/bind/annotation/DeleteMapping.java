/*
 * Annotation with value and path string arrays, both empty by default.
 */
package org.springframework.web.bind.annotation;

public @interface DeleteMapping {
    String[] value() default {};
    String[] path() default {};
}
