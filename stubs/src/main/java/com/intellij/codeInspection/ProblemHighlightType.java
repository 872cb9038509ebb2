/* Stand-in for IntelliJ's ProblemHighlightType: how a registered problem is highlighted. */
package com.intellij.codeInspection;

public enum ProblemHighlightType {
    /** Highlighted with the severity the inspection is configured with. */
    GENERIC_ERROR_OR_WARNING,
    LIKE_UNKNOWN_SYMBOL,
    LIKE_DEPRECATED,
    LIKE_UNUSED_SYMBOL,
    ERROR,
    GENERIC_ERROR,
    WARNING,
    WEAK_WARNING,
    INFORMATION,
    POSSIBLE_PROBLEM,
    LIKE_MARKED_FOR_REMOVAL
}
