/*
 * Abstract base for named models that may extend another type. Subclasses expose the extends
 * clause, and the extended type is read from it.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExtendedAbleModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelExtents
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.intellij.lang.ASTNode

abstract class PsiAdlExtendedAbleModelImpl(node: ASTNode) :
    PsiAdlModelNamedElementImpl(node), PsiAdlExtendedAbleModel {
    companion object {
        /** 序列化 ID
         */
        private const val serialVersionUID: Long = 2102319434025295182L
    }

    /**
     * Subclasses supply this from their own children; when it is null, getExtendsType also returns
     * null.
     */
    abstract val modelExtents: PsiAdlModelExtents?

    override fun getExtendsType(): PsiAdlModelType? {
        return modelExtents?.modelType
    }
}
