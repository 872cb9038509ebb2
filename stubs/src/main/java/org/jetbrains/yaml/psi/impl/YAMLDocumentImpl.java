/*
 * Stand-in for the YAML plug-in's YAMLDocumentImpl: one document; its first value is the top-level value.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLDocument;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class YAMLDocumentImpl extends YAMLPsiElementImpl implements YAMLDocument {
    public YAMLDocumentImpl(ASTNode node) {
        super(node);
    }

    @Override
    public YAMLValue getTopLevelValue() {
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLValue) return (YAMLValue) child;
        }
        return null;
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitDocument(this);
    }
}
