/* Stand-in for IntelliJ's FoldingDescriptor: a foldable text range of a node. */
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

/**
 * Holds a node and the text range it folds, both fixed at construction.
 */
public class FoldingDescriptor {
    private final ASTNode element;
    private final TextRange range;

    public FoldingDescriptor(ASTNode node, TextRange range) {
        this.element = node;
        this.range = range;
    }

    public ASTNode getElement() {
        return element;
    }

    public TextRange getRange() {
        return range;
    }

    @Override
    public String toString() {
        return element.getElementType() + range.toString();
    }
}
