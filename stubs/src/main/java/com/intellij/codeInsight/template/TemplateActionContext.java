/* Stand-in for IntelliJ's TemplateActionContext: the file and offsets where a live template would be inserted. */
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiFile;

public class TemplateActionContext {
    private final PsiFile file;
    private final int startOffset;
    private final int endOffset;

    private TemplateActionContext(PsiFile file, int startOffset, int endOffset) {
        this.file = file;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public static TemplateActionContext create(PsiFile file, int startOffset, int endOffset) {
        return new TemplateActionContext(file, startOffset, endOffset);
    }

    public PsiFile getFile() {
        return file;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }
}
