/*
 * Stand-in for the YAML plug-in's YAMLPsiElement: any element of a YAML file's PSI.
 */
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface YAMLPsiElement extends PsiElement {
    List<YAMLPsiElement> getYAMLElements();
}
