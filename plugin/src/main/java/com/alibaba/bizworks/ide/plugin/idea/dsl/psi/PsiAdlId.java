package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

/**
 * The name part of a declaration or a type reference: a model id or a member id, each holding one
 * IDENTIFIER token.
 */
public interface PsiAdlId extends PsiAdlCompositeElement {

}
