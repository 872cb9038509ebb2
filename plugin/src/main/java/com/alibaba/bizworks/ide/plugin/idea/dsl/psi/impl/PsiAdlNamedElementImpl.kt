/*
 * Base implementation of named ADL PSI elements, built around the abstract `id` child. `getName`,
 * `getNameIdentifier` and the text offset all read `id`, and `setName` swaps that child for a
 * freshly parsed identifier.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlElementFactory
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.intellij.lang.ASTNode
import com.intellij.navigation.ItemPresentation
import com.intellij.psi.PsiElement

abstract class PsiAdlNamedElementImpl(node: ASTNode) : PsiAdlCompositeElementImpl(node), PsiAdlNamedElement {

    override fun getName(): String? {
        return id?.text
    }

    /**
     * Keeps the element and replaces only its id node; when there is no id, or the factory returns
     * null, nothing changes and `this` is returned.
     */
    override fun setName(name: String): PsiElement {
        val oldId: PsiAdlId = id ?: return this
        // Escaping comes before parsing so that a name which would not lex as a bare identifier
        // can still be built.
        val escapedName: String = PsiAdlParserUtil.escapeIdIfNeed(name)
        AdlElementFactory.createIdentifierFromText(project, escapedName, oldId is PsiAdlModelId)?.let {
            // `replaceChild` expects `oldId.node` to be a direct child of this node.
            node.replaceChild(oldId.node, it.node)
        }
        return this
    }

    override fun getNameIdentifier(): PsiElement? {
        return id
    }

    override fun getTextOffset(): Int {
        // Points navigation and highlighting at the name rather than the element start, and falls
        // back to the default offset when there is no id.
        return nameIdentifier?.textOffset ?: return super.getTextOffset()
    }

    override fun getPresentation(): ItemPresentation? {
        return PsiAdlImplUtil.getPresentation(this)
    }

    companion object {
        private const val serialVersionUID = 272541479545523930L
    }
}
