/*
 * Annotation with value and path arrays plus a RequestMethod array, all empty by default.
 */
package org.springframework.web.bind.annotation;

public @interface RequestMapping {
    String[] value() default {};
    String[] path() default {};
    RequestMethod[] method() default {};
}
