/*
 * Stand-in for the YAML plug-in's YAMLPsiElementImpl: base of the YAML PSI elements built by YAMLParser.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.psi.YAMLPsiElement;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

public abstract class YAMLPsiElementImpl extends ASTWrapperPsiElement implements YAMLPsiElement {
    protected YAMLPsiElementImpl(ASTNode node) {
        super(node);
    }

    @Override
    public List<YAMLPsiElement> getYAMLElements() {
        List<YAMLPsiElement> result = new ArrayList<>();
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLPsiElement) result.add((YAMLPsiElement) child);
        }
        return result;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        if (visitor instanceof YamlPsiElementVisitor) {
            acceptYaml((YamlPsiElementVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
