/* Stand-in for IntelliJ's AnnotationBuilder: collects range, text attributes and highlight type of an annotation; create() hands it to its holder. */
package com.intellij.lang.annotation;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.function.Consumer;

public class AnnotationBuilder {
    private final HighlightSeverity severity;
    private final String message;
    private final Consumer<Annotation> sink;
    private TextRange range;
    private TextAttributesKey textAttributes;
    private ProblemHighlightType highlightType;

    public AnnotationBuilder(HighlightSeverity severity, String message, Consumer<Annotation> sink) {
        this.severity = severity;
        this.message = message;
        this.sink = sink;
    }

    public AnnotationBuilder range(TextRange range) {
        this.range = range;
        return this;
    }

    public AnnotationBuilder range(PsiElement element) {
        this.range = element.getTextRange();
        return this;
    }

    public AnnotationBuilder textAttributes(TextAttributesKey key) {
        this.textAttributes = key;
        return this;
    }

    public AnnotationBuilder highlightType(ProblemHighlightType type) {
        this.highlightType = type;
        return this;
    }

    /**
     * With no range set, the annotation gets a null range here, unlike IntelliJ, which uses the
     * range of the element being annotated.
     */
    public void create() {
        sink.accept(new Annotation(range, severity, message, textAttributes, highlightType));
    }
}
