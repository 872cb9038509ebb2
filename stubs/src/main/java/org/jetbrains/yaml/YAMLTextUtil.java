/*
 * Stand-in for the YAML plug-in's YAMLTextUtil: text helpers for writing YAML.
 */
package org.jetbrains.yaml;

public final class YAMLTextUtil {
    private YAMLTextUtil() {
    }

    /** Indents every non-empty line of text, the first included, by indent spaces. */
    public static String indentText(String text, int indent) {
        String prefix = " ".repeat(Math.max(indent, 0));
        StringBuilder sb = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) sb.append('\n');
            if (!lines[i].isEmpty()) sb.append(prefix);
            sb.append(lines[i]);
        }
        return sb.toString();
    }
}
