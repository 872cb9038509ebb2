/*
 * An ADL model that may extend another; it gives the extended type reference, or null when there
 * is none.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

interface PsiAdlExtendedAbleModel : PsiAdlModel {
    fun getExtendsType(): PsiAdlModelType?

}
