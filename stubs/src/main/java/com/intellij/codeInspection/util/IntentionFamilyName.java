/* Stand-in for IntelliJ's IntentionFamilyName: a marker annotation for user-visible texts (no behaviour). */
package com.intellij.codeInspection.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface IntentionFamilyName {
}
