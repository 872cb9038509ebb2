/*
 * Stand-in for the YAML plug-in's YAMLPlainTextImpl: a plain scalar.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;

public class YAMLPlainTextImpl extends YAMLScalarImpl {
    public YAMLPlainTextImpl(ASTNode node) {
        super(node);
    }
}
