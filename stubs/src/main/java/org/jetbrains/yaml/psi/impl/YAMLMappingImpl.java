/*
 * Stand-in for the YAML plug-in's YAMLMappingImpl: a mapping; its key-values are its children.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Concrete in this stub, serving block and flow mappings alike, whereas the YAML plug-in's
 * YAMLMappingImpl is abstract and has separate block and flow subclasses.
 */
public class YAMLMappingImpl extends YAMLPsiElementImpl implements YAMLMapping {
    public YAMLMappingImpl(ASTNode node) {
        super(node);
    }

    @Override
    public Collection<YAMLKeyValue> getKeyValues() {
        List<YAMLKeyValue> result = new ArrayList<>();
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLKeyValue) result.add((YAMLKeyValue) child);
        }
        return result;
    }

    @Override
    public YAMLKeyValue getKeyValueByKey(String keyText) {
        for (YAMLKeyValue keyValue : getKeyValues()) {
            if (keyText.equals(keyValue.getKeyText())) return keyValue;
        }
        return null;
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitMapping(this);
    }
}
