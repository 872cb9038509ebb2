/*
 * Stand-in for IntelliJ's IdFilter: which file ids a name search may look at.
 */
package com.intellij.util.indexing;

public abstract class IdFilter {
    public abstract boolean containsFileId(int id);
}
