/*
 * Stand-in for IntelliJ's ClassTreeNode: a project-view node showing a class; navigating it goes to
 * the class.
 */
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;

public class ClassTreeNode implements Navigatable {
    private final PsiClass psiClass;

    public ClassTreeNode(PsiClass psiClass) {
        this.psiClass = psiClass;
    }

    public PsiClass getPsiClass() {
        return psiClass;
    }

    public PsiClass getValue() {
        return psiClass;
    }

    @Override
    public void navigate(boolean requestFocus) {
        psiClass.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return psiClass.canNavigate();
    }

    @Override
    public String toString() {
        return psiClass.getName();
    }
}
