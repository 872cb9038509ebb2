/*
 * Stand-in for the YAML plug-in's YAMLFile: a YAML file, a list of documents.
 */
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiFile;

import java.util.List;

public interface YAMLFile extends PsiFile, YAMLPsiElement {
    List<YAMLDocument> getDocuments();
}
