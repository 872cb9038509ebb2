/*
 * Stand-in for IntelliJ's ProblemDescriptorBase: the plain problem record made by
 * InspectionManager.createProblemDescriptor (element range, message, highlight type, fixes).
 */
package com.intellij.codeInspection;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemDescriptorBase implements ProblemDescriptor {
    private final PsiElement startElement;
    private final PsiElement endElement;
    private final String descriptionTemplate;
    private final LocalQuickFix[] fixes;
    private final ProblemHighlightType highlightType;
    private final boolean afterEndOfLine;
    private final boolean onTheFly;

    public ProblemDescriptorBase(@NotNull PsiElement startElement, @NotNull PsiElement endElement,
                                 @NotNull String descriptionTemplate, LocalQuickFix @Nullable [] fixes,
                                 @NotNull ProblemHighlightType highlightType, boolean isAfterEndOfLine,
                                 boolean onTheFly) {
        this.startElement = startElement;
        this.endElement = endElement;
        this.descriptionTemplate = descriptionTemplate;
        this.fixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
        this.highlightType = highlightType;
        this.afterEndOfLine = isAfterEndOfLine;
        this.onTheFly = onTheFly;
    }

    @Override
    public PsiElement getPsiElement() {
        // Always the start element, even when start and end differ; IntelliJ gives their common
        // parent for a real range.
        return startElement;
    }

    @Override
    public PsiElement getStartElement() {
        return startElement;
    }

    @Override
    public PsiElement getEndElement() {
        return endElement;
    }

    @Override
    public int getLineNumber() {
        if (!startElement.isValid()) return -1;
        PsiFile file = startElement.getContainingFile();
        int offset = startElement.getTextRange().getStartOffset();
        Document document = null;
        try {
            document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
        } catch (RuntimeException ignored) {
            // no document manager in this environment: count the lines of the text instead
        }
        if (document != null) return document.getLineNumber(offset);
        String text = file.getText();
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) {
            if (text.charAt(i) == '\n') line++;
        }
        return line;
    }

    @Override
    public @NotNull ProblemHighlightType getHighlightType() {
        return highlightType;
    }

    @Override
    public boolean isAfterEndOfLine() {
        return afterEndOfLine;
    }

    public boolean isOnTheFly() {
        return onTheFly;
    }

    @Override
    public @NotNull String getDescriptionTemplate() {
        return descriptionTemplate;
    }

    @Override
    public LocalQuickFix @NotNull [] getFixes() {
        return fixes;
    }

    @Override
    public String toString() {
        return descriptionTemplate;
    }
}
