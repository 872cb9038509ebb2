/* Stand-in for IntelliJ's LocalInspectionToolSession: the file (and range) one inspection pass covers. */
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolSession extends UserDataHolderBase {
    private final PsiFile file;
    private final int startOffset;
    private final int endOffset;

    public LocalInspectionToolSession(@NotNull PsiFile file, int startOffset, int endOffset) {
        this.file = file;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public @NotNull PsiFile getFile() {
        return file;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }
}
