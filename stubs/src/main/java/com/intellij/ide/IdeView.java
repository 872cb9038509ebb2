/*
 * Stand-in for IntelliJ's IdeView: the project view's selection as directories, where new files go.
 */
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public interface IdeView {
    PsiDirectory[] getDirectories();

    PsiDirectory getOrChooseDirectory();

    default void selectElement(PsiElement element) {
    }
}
