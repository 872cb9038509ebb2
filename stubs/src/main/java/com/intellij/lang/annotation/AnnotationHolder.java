/*
 * Stand-in for IntelliJ's AnnotationHolder: receives the annotations an Annotator makes for one
 * file. Collector is a plain holder that keeps them in a list (what the host's highlighting
 * would show).
 */
package com.intellij.lang.annotation;

import java.util.ArrayList;
import java.util.List;

public interface AnnotationHolder {
    AnnotationBuilder newAnnotation(HighlightSeverity severity, String message);

    AnnotationBuilder newSilentAnnotation(HighlightSeverity severity);

    /** Keeps every created annotation, in creation order. */
    class Collector implements AnnotationHolder {
        private final List<Annotation> annotations = new ArrayList<>();

        @Override
        public AnnotationBuilder newAnnotation(HighlightSeverity severity, String message) {
            return new AnnotationBuilder(severity, message, annotations::add);
        }

        @Override
        public AnnotationBuilder newSilentAnnotation(HighlightSeverity severity) {
            return new AnnotationBuilder(severity, null, annotations::add);
        }

        public List<Annotation> getAnnotations() {
            return annotations;
        }
    }
}
