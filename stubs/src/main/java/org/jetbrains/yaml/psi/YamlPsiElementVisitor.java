/*
 * Stand-in for the YAML plug-in's YamlPsiElementVisitor: a PSI visitor with a method per YAML element kind.
 */
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * The plug-in's visitor also has visitAlias, visitAnchor, visitHash and visitArray; this stub does
 * not.
 */
public abstract class YamlPsiElementVisitor extends PsiElementVisitor {
    public void visitDocument(YAMLDocument document) {
        visitElement(document);
    }

    public void visitValue(YAMLValue value) {
        visitElement(value);
    }

    public void visitMapping(YAMLMapping mapping) {
        visitValue(mapping);
    }

    public void visitSequence(YAMLSequence sequence) {
        visitValue(sequence);
    }

    public void visitScalar(YAMLScalar scalar) {
        visitValue(scalar);
    }

    public void visitKeyValue(YAMLKeyValue keyValue) {
        visitElement(keyValue);
    }

    public void visitSequenceItem(YAMLSequenceItem item) {
        visitElement(item);
    }
}
