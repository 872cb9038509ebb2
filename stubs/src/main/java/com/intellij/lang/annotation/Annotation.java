/* Stand-in for IntelliJ's Annotation: one highlighted range with its severity, message and text attributes. */
package com.intellij.lang.annotation;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;

public class Annotation {
    private final TextRange range;
    private final HighlightSeverity severity;
    private final String message;
    private final TextAttributesKey textAttributes;
    private final ProblemHighlightType highlightType;

    public Annotation(TextRange range, HighlightSeverity severity, String message,
                      TextAttributesKey textAttributes, ProblemHighlightType highlightType) {
        this.range = range;
        this.severity = severity;
        this.message = message;
        this.textAttributes = textAttributes;
        this.highlightType = highlightType;
    }

    public TextRange getRange() {
        return range;
    }

    public HighlightSeverity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }

    public TextAttributesKey getTextAttributes() {
        return textAttributes;
    }

    /**
     * Null when the builder set no highlight type, unlike IntelliJ, where it defaults to
     * GENERIC_ERROR_OR_WARNING.
     */
    public ProblemHighlightType getHighlightType() {
        return highlightType;
    }

    @Override
    public String toString() {
        return severity + " " + range + (message != null ? " " + message : "") + (textAttributes != null ? " " + textAttributes : "");
    }
}
