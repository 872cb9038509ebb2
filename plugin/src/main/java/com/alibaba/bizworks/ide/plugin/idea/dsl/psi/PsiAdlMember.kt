/*
 * Marks named ADL elements that are members; it adds nothing beyond the named-element contract.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

interface PsiAdlMember : PsiAdlNamedElement {
}
