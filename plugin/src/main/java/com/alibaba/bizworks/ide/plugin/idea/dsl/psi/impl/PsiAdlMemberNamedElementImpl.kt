/*
 * Base for named members whose identifier comes from a member-id child supplied by subclasses.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId
import com.intellij.lang.ASTNode

abstract class PsiAdlMemberNamedElementImpl(node: ASTNode) :
    PsiAdlNamedElementImpl(node) {
    companion object {
        /** 序列化 ID
         */
        private const val serialVersionUID: Long = -8483924388788985079L
    }

    /**
     * A null member id gives a null id; a non-null value that is not a PsiAdlId throws on the
     * cast.
     */
    override val id: PsiAdlId?
        get() = getMemberId() as PsiAdlId?

    abstract fun getMemberId(): PsiAdlMemberId?
}
