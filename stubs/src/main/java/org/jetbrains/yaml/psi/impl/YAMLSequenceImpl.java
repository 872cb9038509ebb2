/*
 * Stand-in for the YAML plug-in's YAMLSequenceImpl: a sequence; its items are its children.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLSequence;
import org.jetbrains.yaml.psi.YAMLSequenceItem;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete in this stub for block and flow sequences alike, unlike the plug-in's abstract
 * YAMLSequenceImpl.
 */
public class YAMLSequenceImpl extends YAMLPsiElementImpl implements YAMLSequence {
    public YAMLSequenceImpl(ASTNode node) {
        super(node);
    }

    @Override
    public List<YAMLSequenceItem> getItems() {
        List<YAMLSequenceItem> result = new ArrayList<>();
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLSequenceItem) result.add((YAMLSequenceItem) child);
        }
        return result;
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitSequence(this);
    }
}
