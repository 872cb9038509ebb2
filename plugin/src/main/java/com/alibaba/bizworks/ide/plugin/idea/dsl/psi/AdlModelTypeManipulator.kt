/*
 * Applies text edits to a model type reference by rebuilding its identifier. The new text is
 * escaped and written over the given range of the element text, parsed into a fresh id, and
 * swapped into the AST in place of the old id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.intellij.lang.ASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.AbstractElementManipulator

/**
 * IDE 自动处理修改的操作类
 */
class AdlModelTypeManipulator : AbstractElementManipulator<PsiAdlModelType>() {

    override fun handleContentChange(element: PsiAdlModelType, range: TextRange, newContent: String): PsiAdlModelType {
        val project = element.project
        val theName = PsiAdlParserUtil.escapeIdIfNeed(newContent)
        val replacement = range.replace(element.text, theName)
        val id = element.id!!
        val node: ASTNode = element.node

        // The class of the old id decides whether a model id or a member id is rebuilt.
        val newId = AdlElementFactory.createIdentifierFromText(project, replacement, (id is PsiAdlModelId))
        // When the new text does not parse into an id, the element is returned unchanged.
        if (newId != null) {
            node.replaceChild(id.node, newId.node)
        }
        return element
    }
}
