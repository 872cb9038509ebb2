/*
 * Stand-in for the YAML plug-in's YAMLKeyValue: one "key: value" pair of a mapping.
 */
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public interface YAMLKeyValue extends YAMLPsiElement {
    PsiElement getKey();

    String getKeyText();

    YAMLValue getValue();

    String getValueText();

    YAMLMapping getParentMapping();

    void setValue(YAMLValue value);
}
