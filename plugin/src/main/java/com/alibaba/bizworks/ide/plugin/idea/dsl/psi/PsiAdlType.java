/*
 * Declares no members of its own, so it offers only what PsiAdlCompositeElement does.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

public interface PsiAdlType extends PsiAdlCompositeElement {
}
