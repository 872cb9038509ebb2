/*
 * Stand-in for IntelliJ's JavaErrorBundle: Java error messages, here only those the plug-in asks for.
 */
package com.intellij.codeInsight.daemon;

import java.text.MessageFormat;
import java.util.Map;

public final class JavaErrorBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "restricted.identifier", "''{0}'' is a restricted identifier and cannot be used for type declarations"
    );

    private JavaErrorBundle() {
    }

    public static String message(String key, Object... params) {
        String pattern = MESSAGES.get(key);
        return pattern == null ? key : MessageFormat.format(pattern, params);
    }
}
