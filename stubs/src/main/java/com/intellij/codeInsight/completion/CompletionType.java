/* Stand-in for IntelliJ's CompletionType: the kind of completion invoked. */
package com.intellij.codeInsight.completion;

public enum CompletionType {
    BASIC,
    SMART,
    CLASS_NAME
}
