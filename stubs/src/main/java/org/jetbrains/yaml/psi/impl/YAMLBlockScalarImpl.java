/*
 * Stand-in for the YAML plug-in's YAMLBlockScalarImpl: a block (| or >) scalar.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;

public class YAMLBlockScalarImpl extends YAMLScalarImpl {
    public YAMLBlockScalarImpl(ASTNode node) {
        super(node);
    }
}
