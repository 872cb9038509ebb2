/* Stand-in for IntelliJ's BracePair: an opening and a closing token type that pair, and whether the pair marks a block. */
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public class BracePair {
    private final IElementType leftBrace;
    private final IElementType rightBrace;
    private final boolean structural;

    public BracePair(IElementType leftBrace, IElementType rightBrace, boolean structural) {
        this.leftBrace = leftBrace;
        this.rightBrace = rightBrace;
        this.structural = structural;
    }

    public IElementType getLeftBraceType() {
        return leftBrace;
    }

    public IElementType getRightBraceType() {
        return rightBrace;
    }

    public boolean isStructural() {
        return structural;
    }

    @Override
    public String toString() {
        return "BracePair{" + leftBrace + ", " + rightBrace + ", " + structural + "}";
    }
}
