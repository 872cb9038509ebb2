/* Stand-in for IntelliJ's Block: a formatting block (a text range with children, indent, wrap, alignment and spacing between children). */
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
    TextRange getTextRange();

    List<Block> getSubBlocks();

    Wrap getWrap();

    Indent getIndent();

    Alignment getAlignment();

    Spacing getSpacing(Block child1, Block child2);

    ChildAttributes getChildAttributes(int newChildIndex);

    boolean isIncomplete();

    boolean isLeaf();
}
