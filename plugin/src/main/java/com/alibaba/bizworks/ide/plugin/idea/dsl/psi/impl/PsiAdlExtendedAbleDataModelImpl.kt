/*
 * Abstract base for extendable data models; it adds no behaviour beyond the parent's lookup of the
 * extends clause.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExtendedAbleDataModel
import com.intellij.lang.ASTNode

abstract class PsiAdlExtendedAbleDataModelImpl(node: ASTNode) :
    PsiAdlExtendedAbleModelImpl(node), PsiAdlExtendedAbleDataModel {
    companion object {
        private const val serialVersionUID: Long = 5343644478244577613L
    }
}
