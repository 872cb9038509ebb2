/* Stand-in for IntelliJ's PairedBraceMatcher: a language's brace pairs, used by the editor to match and auto-close braces. */
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

public interface PairedBraceMatcher {
    BracePair[] getPairs();

    boolean isPairedBracesAllowedBeforeType(IElementType lbraceType, IElementType contextType);

    int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}
