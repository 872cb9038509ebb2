/*
 * Stand-in for IntelliJ's Storage: the file (relative to the project or the configuration
 * directory) a State is stored in.
 */
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
    String value() default "";
}
