/*
 * Builds the editor fold regions for ADL files by walking the PSI tree recursively from the root.
 * Comments fold over their whole text and model elements fold from their opening to their closing
 * brace; getLanguagePlaceholderText then chooses the collapsed text by element type. Being
 * DumbAware, it also runs while indexes are rebuilt, and no region starts collapsed.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.intellij.lang.ASTNode
import com.intellij.lang.folding.CustomFoldingBuilderBase as CustomFoldingBuilder
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType

class AdlFoldingBuilder : CustomFoldingBuilder(), DumbAware {
    override fun buildLanguageFoldRegions(
        descriptors: MutableList<FoldingDescriptor>, root: PsiElement,
        document: Document, quick: Boolean
    ) {
        // An element without an AST node adds no region itself, but its children are still visited
        // below.
        val node = root.node
        if (node != null) {
            val type = node.elementType
            if (isCommons(type)) {
                descriptors.add(FoldingDescriptor(node, node.textRange))
            } else if (isBracesFoldingParent(type)) {
                // findChildByType looks only at direct children, so braces of nested models are
                // not picked up here.
                val start = node.findChildByType(PsiAdlTokenTypes.LBRACE)
                val end = node.findChildByType(PsiAdlTokenTypes.RBRACE)
                // Code still being typed may lack a brace; then the model gets no fold.
                if (start != null && end != null) {
                    // Example: a model at offset 100 whose LBRACE is 12 and RBRACE 40 characters
                    // into it folds 112 to 141, the end including the one-character brace.
                    val totalRange = node.textRange
                    // fold only the part from the opening to the closing brace
                    val leafmostRange = TextRange(
                        totalRange.startOffset + start.startOffsetInParent, totalRange.startOffset + end.startOffsetInParent + end.textLength
                    )
                    descriptors.add(FoldingDescriptor(node, leafmostRange))
                }
            }
        }

        val children = root.children
        for (child in children) {
            // Recursion reaches nested models too, so each gets its own region.
            buildLanguageFoldRegions(descriptors, child, document, quick)
        }
    }

    override fun getLanguagePlaceholderText(node: ASTNode, range: TextRange): String? {
        val elementType = node.elementType
        // Checked before the comment types, so models always get the brace placeholder.
        if (isBracesFoldingParent(elementType)) {
            return BRACE_DOTS
        }

        // Comment types map to their own placeholder; any other type returns null.
        return when (elementType) {
            PsiAdlTokenTypes.LINE_COMMENT -> SINGLE_LINE_COMMENT
            PsiAdlTokenTypes.BLOCK_COMMENT -> MULTI_LINE_COMMENT
            PsiAdlTokenTypes.DOC_COMMENT -> MULTI_LINE_DOC_COMMENT
            else -> null
        }
    }

    override fun isRegionCollapsedByDefault(node: ASTNode): Boolean {
        return false
    }

    private fun isCommons(elementType: IElementType): Boolean {
        return AdlTokenSets.COMMENTS.contains(elementType)
    }

    /**
     * Which element types count as models is set by AdlTokenSets.MODELS.
     */
    private fun isBracesFoldingParent(elementType: IElementType): Boolean {
        if (AdlTokenSets.MODELS.contains(elementType)) return true
        return false
    }

    companion object {
        private const val SMILEY = "<~>"

        private const val DOT_DOT_DOT = "..."


        /**
         * Placeholder text for braces, e.g. `{...}`.
         */
        private const val BRACE_DOTS = "{$DOT_DOT_DOT}"

        /**
         * Placeholder text for parentheses, e.g. `(...)`.
         */
        private const val PAREN_DOTS = "(...)"

        /**
         * Placeholder text for brackets, e.g. `[...]`.
         */
        private const val BRACKET_DOTS = "[...]"

        /**
         * Placeholder text for a file header.
         */
        private const val FILE_HEADER = "/$DOT_DOT_DOT/"

        /**
         * Placeholder text for multi-line doc comments.
         */
        private const val MULTI_LINE_DOC_COMMENT = "/**$DOT_DOT_DOT*/"

        /**
         * Placeholder text for multi-line comments.
         */
        private const val MULTI_LINE_COMMENT = "/*$DOT_DOT_DOT*/"

        /**
         * Placeholder text for single-line comments.
         */
        private const val SINGLE_LINE_COMMENT = "//$DOT_DOT_DOT"
    }
}
