/* Stand-in for IntelliJ's TailType: what is typed after a completion item is inserted (a space, a comma, ...). */
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;

public abstract class TailType {
    /** Inserts the tail at tailOffset and returns the offset after it; nothing by default. */
    public int processTail(Editor editor, int tailOffset) {
        return tailOffset;
    }
}
