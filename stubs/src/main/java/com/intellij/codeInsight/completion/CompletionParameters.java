/* Stand-in for IntelliJ's CompletionParameters: where completion runs (the leaf at the caret, its file, the offset and the kind). */
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class CompletionParameters {
    private final PsiElement position;
    private final PsiFile originalFile;
    private final CompletionType completionType;
    private final int offset;

    public CompletionParameters(PsiElement position, PsiFile originalFile, CompletionType completionType, int offset) {
        this.position = position;
        this.originalFile = originalFile;
        this.completionType = completionType;
        this.offset = offset;
    }

    public PsiElement getPosition() {
        return position;
    }

    public PsiFile getOriginalFile() {
        return originalFile;
    }

    public CompletionType getCompletionType() {
        return completionType;
    }

    public int getOffset() {
        return offset;
    }
}
