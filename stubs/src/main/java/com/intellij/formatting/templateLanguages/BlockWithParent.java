/* Stand-in for IntelliJ's BlockWithParent: a formatting block that knows its parent block. */
package com.intellij.formatting.templateLanguages;

public interface BlockWithParent {
    BlockWithParent getParent();

    void setParent(BlockWithParent newParent);
}
