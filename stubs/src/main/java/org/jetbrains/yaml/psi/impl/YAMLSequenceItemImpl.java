/*
 * Stand-in for the YAML plug-in's YAMLSequenceItemImpl: "- value", one item of a sequence.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLSequenceItem;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class YAMLSequenceItemImpl extends YAMLPsiElementImpl implements YAMLSequenceItem {
    public YAMLSequenceItemImpl(ASTNode node) {
        super(node);
    }

    @Override
    public YAMLValue getValue() {
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLValue) return (YAMLValue) child;
        }
        return null;
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitSequenceItem(this);
    }
}
