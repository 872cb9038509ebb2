/* Stand-in for IntelliJ's FormatterUtil: node tests used when building formatting blocks. */
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.TokenType;

public final class FormatterUtil {
    private FormatterUtil() {
    }

    /** True for a null node, a whitespace node or a node without text. */
    public static boolean isWhitespaceOrEmpty(ASTNode node) {
        if (node == null) return true;
        return node.getElementType() == TokenType.WHITE_SPACE || node.getTextLength() == 0;
    }
}
