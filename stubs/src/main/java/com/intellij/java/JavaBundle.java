/*
 * Stand-in for IntelliJ's JavaBundle: the Java plug-in's UI messages, here only those the plug-in asks for.
 */
package com.intellij.java;

import java.text.MessageFormat;
import java.util.Map;

public final class JavaBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "progress.creating.class", "Creating class {0}"
    );

    private JavaBundle() {
    }

    public static String message(String key, Object... params) {
        String pattern = MESSAGES.get(key);
        return pattern == null ? key : MessageFormat.format(pattern, params);
    }
}
