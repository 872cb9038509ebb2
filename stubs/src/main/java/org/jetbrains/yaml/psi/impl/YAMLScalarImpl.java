/*
 * Stand-in for the YAML plug-in's YAMLScalarImpl: a scalar; its text value is read as YAML reads it.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import org.jetbrains.yaml.YAMLUtil;
import org.jetbrains.yaml.psi.YAMLScalar;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public abstract class YAMLScalarImpl extends YAMLPsiElementImpl implements YAMLScalar {
    protected YAMLScalarImpl(ASTNode node) {
        super(node);
    }

    @Override
    public String getTextValue() {
        return YAMLUtil.scalarValue(getText());
    }

    @Override
    protected void acceptYaml(YamlPsiElementVisitor visitor) {
        visitor.visitScalar(this);
    }
}
