/* Stand-in for IntelliJ's AbstractBlock: a formatting block over one AST node; sub-blocks are built once, on first request. */
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.Collections;
import java.util.List;

/**
 * Gives the node's range, wrap and alignment; subclasses supply children through buildChildren.
 */
public abstract class AbstractBlock implements Block {
    public static final List<Block> EMPTY = Collections.emptyList();

    protected final ASTNode myNode;
    protected final Wrap myWrap;
    protected final Alignment myAlignment;
    private List<Block> mySubBlocks;

    protected AbstractBlock(ASTNode node, Wrap wrap, Alignment alignment) {
        this.myNode = node;
        this.myWrap = wrap;
        this.myAlignment = alignment;
    }

    protected abstract List<Block> buildChildren();

    public ASTNode getNode() {
        return myNode;
    }

    @Override
    public TextRange getTextRange() {
        return myNode.getTextRange();
    }

    @Override
    public List<Block> getSubBlocks() {
        if (mySubBlocks == null) {
            mySubBlocks = buildChildren();
        }
        return mySubBlocks;
    }

    @Override
    public Wrap getWrap() {
        return myWrap;
    }

    @Override
    public Indent getIndent() {
        return null;
    }

    @Override
    public Alignment getAlignment() {
        return myAlignment;
    }

    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        return new ChildAttributes(getChildIndent(), null);
    }

    protected Indent getChildIndent() {
        return null;
    }

    @Override
    public boolean isIncomplete() {
        // Always false here, whereas IntelliJ's AbstractBlock works out from the node whether it
        // is incomplete.
        return false;
    }
}
