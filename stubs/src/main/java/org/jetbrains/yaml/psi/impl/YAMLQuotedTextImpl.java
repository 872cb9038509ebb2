/*
 * Stand-in for the YAML plug-in's YAMLQuotedTextImpl: a single- or double-quoted scalar.
 */
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;

public class YAMLQuotedTextImpl extends YAMLScalarImpl {
    public YAMLQuotedTextImpl(ASTNode node) {
        super(node);
    }
}
