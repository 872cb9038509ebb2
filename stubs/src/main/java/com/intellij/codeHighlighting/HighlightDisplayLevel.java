/*
 * Stand-in for IntelliJ's HighlightDisplayLevel: the severity level an inspection reports with by
 * default (ERROR, WARNING, WEAK_WARNING, ...); a named constant the host prints with each problem.
 */
package com.intellij.codeHighlighting;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HighlightDisplayLevel {
    private static final Map<String, HighlightDisplayLevel> LEVELS = new LinkedHashMap<>();

    public static final HighlightDisplayLevel GENERIC_SERVER_ERROR_OR_WARNING = new HighlightDisplayLevel("SERVER PROBLEM");
    public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
    public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
    public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel("WEAK WARNING");
    public static final HighlightDisplayLevel INFO = new HighlightDisplayLevel("INFO");
    public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel("INFORMATION");

    private final String name;

    /**
     * Keeps only a name, unlike IntelliJ, where each level wraps a HighlightSeverity and an icon.
     */
    private HighlightDisplayLevel(String name) {
        this.name = name;
        LEVELS.put(name, this);
    }

    public static HighlightDisplayLevel find(String name) {
        return LEVELS.get(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
