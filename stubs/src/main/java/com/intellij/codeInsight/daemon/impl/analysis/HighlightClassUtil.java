/*
 * Stand-in for IntelliJ's HighlightClassUtil: here only the test for Java's restricted identifiers
 * (names that cannot name a type at the given language level).
 */
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.pom.java.LanguageLevel;

public final class HighlightClassUtil {
    private HighlightClassUtil() {
    }

    public static boolean isRestrictedIdentifier(String name, LanguageLevel level) {
        if (name == null || level == null) {
            return false;
        }
        switch (name) {
            case "var":
                return level.isAtLeast(LanguageLevel.JDK_10);
            case "yield":
                return level.isAtLeast(LanguageLevel.JDK_14);
            case "record":
                return level.isAtLeast(LanguageLevel.JDK_16);
            case "sealed":
            case "permits":
                return level.isAtLeast(LanguageLevel.JDK_17);
            default:
                return false;
        }
    }
}
