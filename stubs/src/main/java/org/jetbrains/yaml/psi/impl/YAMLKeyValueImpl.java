/*
 * Stand-in for the YAML plug-in's YAMLKeyValueImpl: "key: value"; the key is the text before the ':'
 * token, the value the child value element. setValue rewrites the file's text (see YAMLEdit).
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import org.jetbrains.yaml.YAMLElementTypes;
import org.jetbrains.yaml.YAMLUtil;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;
import org.jetbrains.yaml.psi.YAMLSequence;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class YAMLKeyValueImpl extends YAMLPsiElementImpl implements YAMLKeyValue {
    public YAMLKeyValueImpl(ASTNode node) {
        super(node);
    }

    private ASTNode getColon() {
        return getNode().findChildByType(YAMLElementTypes.COLON);
    }

    @Override
    public PsiElement getKey() {
        PsiElement first = getFirstChild();
        if (first == null || first.getNode().getElementType() == YAMLElementTypes.COLON) return null;
        return first;
    }

    @Override
    public String getKeyText() {
        ASTNode colon = getColon();
        int end = colon == null ? getTextLength() : colon.getStartOffset() - getNode().getStartOffset();
        String raw = getText().substring(0, end).trim();
        return YAMLUtil.scalarValue(raw);
    }

    @Override
    public YAMLValue getValue() {
        for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof YAMLValue) return (YAMLValue) child;
        }
        return null;
    }

    @Override
    public String getValueText() {
        YAMLValue value = getValue();
        return value == null ? "" : value.getText();
    }

    @Override
    public YAMLMapping getParentMapping() {
        PsiElement parent = getParent();
        return parent instanceof YAMLMapping ? (YAMLMapping) parent : null;
    }

    /**
     * Puts value's text in place of the current value. A block mapping or sequence goes on the next
     * lines at value's own indentation; anything else follows the ':' after one space.
     */
    @Override
    public void setValue(YAMLValue value) {
        ASTNode colon = getColon();
        int start = colon == null ? getTextRange().getEndOffset() : colon.getTextRange().getEndOffset();
        YAMLValue old = getValue();
        int end = old == null ? start : old.getTextRange().getEndOffset();
        String text = value.getText();
        boolean block = (value instanceof YAMLMapping || value instanceof YAMLSequence)
                && !text.startsWith("[") && !text.startsWith("{");
        String replacement = block
                ? "\n" + " ".repeat(YAMLUtil.getIndentToThisElement(value)) + text
                : " " + text;
        YAMLEdit.replace(getContainingFile(), start, end, replacement);
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitKeyValue(this);
    }
}
