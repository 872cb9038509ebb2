/*
 * Stand-in for IntelliJ's PsiDirectoryNode: a project-view node showing a directory; its element is
 * the node itself, whose value is the directory.
 */
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDirectory;

public class PsiDirectoryNode implements Navigatable {
    private final PsiDirectory directory;

    public PsiDirectoryNode(PsiDirectory directory) {
        this.directory = directory;
    }

    public PsiDirectory getValue() {
        return directory;
    }

    public PsiDirectoryNode getElement() {
        return this;
    }

    @Override
    public void navigate(boolean requestFocus) {
        directory.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return directory.canNavigate();
    }

    @Override
    public String toString() {
        return directory.getName();
    }
}
