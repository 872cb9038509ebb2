/*
 * Formats the ADL syntax tree by turning each non-whitespace AST node into a nested block. The
 * parent chooses each child's wrap and indent from the child's element type and its own.
 * buildChildren creates the sub-blocks through createSubBlock, passes itself as their parent and
 * hands on the shared SpacingBuilder, which answers every getSpacing query. Model nodes put nested
 * models and body members on their own lines. Header members, parameters and annotation attributes
 * wrap only when a line grows too long. getChildAttributes picks the indent for a new child typed
 * at a given position.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.format

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.intellij.formatting.Alignment
import com.intellij.formatting.Block
import com.intellij.formatting.ChildAttributes
import com.intellij.formatting.Indent
import com.intellij.formatting.Spacing
import com.intellij.formatting.SpacingBuilder
import com.intellij.formatting.Wrap
import com.intellij.formatting.WrapType
import com.intellij.formatting.templateLanguages.BlockWithParent
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiFile
import com.intellij.psi.formatter.FormatterUtil
import com.intellij.psi.formatter.common.AbstractBlock
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

class AdlBlock(
    node: ASTNode,
    private val styleSettings: AdlCodeStyleSettings,
    private val mySpacingBuilder: SpacingBuilder,
    private var myParent: BlockWithParent? = null,
    private var indent: Indent? = null,
    wrap: Wrap? = null,
    alignment: Alignment? = null
) : AbstractBlock(node, wrap, alignment), BlockWithParent {

    /**
     * The Wrap objects are created once per block. Every child of this block that uses one of them
     * shares the same instance with its siblings. The true argument allows the first element to
     * wrap as well.
     */
    private val alwaysWrap by lazy { Wrap.createWrap(WrapType.ALWAYS, true) }
    private val neededWrap by lazy { Wrap.createWrap(WrapType.NORMAL, true) }
    private val noneWrap by lazy { Wrap.createWrap(WrapType.NONE, true) }
    /**
     * Because siblings share this CHOP_DOWN_IF_LONG wrap, once the line is too long each of them
     * goes on its own line.
     */
    private val everyWrap by lazy { Wrap.createWrap(WrapType.CHOP_DOWN_IF_LONG, true) }
    private val childWrap = if (isAdlBlock(node)) alwaysWrap else null

    override fun getSpacing(child1: Block?, child2: Block): Spacing? {
        return mySpacingBuilder.getSpacing(this, child1, child2)
    }

    override fun isLeaf(): Boolean {
        return node.firstChildNode == null
    }

    override fun buildChildren(): List<Block> {
        if (isLeaf) {
            return AbstractBlock.EMPTY
        }
        val children = node.getChildren(null)
        val result: MutableList<Block> = ArrayList(children.size)
        for (child in children) {
            // Whitespace nodes get no blocks; the spacing rules set the gaps between blocks
            // instead.
            if (child == null || FormatterUtil.isWhitespaceOrEmpty(child)) {
                continue
            }
            result.add(createSubBlock(child))
        }
        return result
    }

    override fun getChildAttributes(newChildIndex: Int): ChildAttributes {
        val attributes: ChildAttributes = super.getChildAttributes(newChildIndex)
        // Keeps the alignment from the superclass but replaces its indent with the one from
        // getChildIndent.
        return ChildAttributes(getChildIndent(newChildIndex), attributes.alignment)
    }

    /**
     * The first matching case wins. The file root and any position right after a comment or
     * annotation get no indent, and model and FUNCTION nodes get a normal indent. For example, in
     * a model whose sub-blocks start with an annotation, index 1 follows that annotation and so
     * gets no indent.
     */
    private fun getChildIndent(newChildIndex: Int): Indent? {
        val indent: Indent?
        val elementType = node.elementType
        val noIndentTokenSet: TokenSet = TokenSet.orSet(AdlTokenSets.COMMENTS, TokenSet.create(PsiAdlTokenTypes.ANNOTATION))
        if (node.psi is PsiFile) {
            indent = Indent.getNoneIndent()
        } else if (isAfter(newChildIndex,  noIndentTokenSet)) {
            indent = Indent.getNoneIndent()
        } else if (isAdlBlock(node)) {
            indent = Indent.getNormalIndent()
        } else if (elementType === PsiAdlTokenTypes.FUNCTION) {
            indent = Indent.getNormalIndent()
        } else {
            indent = null
        }
        return indent
    }

    private fun isAfter(
        newChildIndex: Int,
        vararg elementTypes: IElementType?
    ): Boolean {
        val set: TokenSet = TokenSet.create(*elementTypes)
        return isAfter(newChildIndex, set)
    }

    /**
     * Checks the sub-block just before the insertion point. An index equal to the size checks the
     * last block. For example, with 3 blocks, index 3 checks block 2, while index 4 returns false.
     */
    private fun isAfter(newChildIndex: Int, tokenSet: TokenSet): Boolean {
        if (newChildIndex == 0) {
            return false
        }
        val subBlocks = subBlocks
        if (newChildIndex > subBlocks.size) {
            return false
        }
        val before = subBlocks[newChildIndex - 1]
        if (before is AdlBlock) {
            return tokenSet.contains(before.node.elementType)
        }
        return false
    }

    /**
     * The branches are checked in order, so a child's own type wins over its parent's type.
     */
    private fun createSubBlock(child: ASTNode): Block {
        var indent: Indent? = Indent.getNoneIndent()
        var alignment: Alignment? = null
        var wrap: Wrap? = null
        val parentType = node.elementType as IElementType
        val childType = child.elementType as IElementType
        if (isAdlBlock(child)) {
            wrap = alwaysWrap
            if (isAdlBlock(node)) {
                // Set relative to the direct parent, so each nested model moves in one more level.
                indent = Indent.getNormalIndent(true)
            }
        } else if (childType === PsiAdlTokenTypes.COMMA) {
            wrap = noneWrap
        } else if (AdlTokenSets.MEMBERS_IN_HEADER.contains(childType)) {
            // NORMAL wrap breaks only at the margin, and the broken part is indented.
            wrap = neededWrap
            indent = Indent.getNormalIndent()
        } else if (childType === PsiAdlTokenTypes.PARAMETER) {
            wrap = everyWrap
            indent = Indent.getNormalIndent()
        } else if (childType === PsiAdlTokenTypes.ANNOTATION_ATTR) {
            wrap = everyWrap
            indent = Indent.getNormalIndent()
        } else if (isAdlBlock(node)) {
            // Body content of a model goes on its own line and is indented. Braces, keywords, ids
            // and header members are left out. Comments keep their place, and annotations stay
            // unindented.
            if (!AdlTokenSets.BRACES.contains(childType)
                && !AdlTokenSets.MODEL_KEYWORDS.contains(childType)
                && !AdlTokenSets.MODEL_IDS.contains(childType)
                && !AdlTokenSets.NORMAL_KEYWORDS.contains(childType)
                && !AdlTokenSets.MEMBERS_IN_HEADER.contains(childType)
            ) {
                if (!AdlTokenSets.COMMENTS.contains(childType)) {
                    wrap = alwaysWrap
                }
                if (!isAnnotation(child)) {
                    indent = Indent.getNormalIndent()

                }
            }
        } else if (parentType === PsiAdlTokenTypes.FIELD || parentType === PsiAdlTokenTypes.PARAMETER) {
            // Parts of a field or parameter stay on one line; annotations keep the default null
            // wrap.
            if (!isAnnotation(child)) {
                wrap = noneWrap
            }
        } else if (parentType === PsiAdlTokenTypes.FUNCTION || parentType === PsiAdlTokenTypes.ANNOTATION_ATTR) {
            // Under FUNCTION, this RPAREN and the PARAMETER children share one everyWrap. When the
            // parameters are chopped, the closing parenthesis moves to its own line too.
            if (childType === PsiAdlTokenTypes.RPAREN) {
                wrap = everyWrap
            }
        }
        // The new block is given this block as its parent, and its alignment is always null.
        return AdlBlock(
            child,
            styleSettings,
            mySpacingBuilder,  this,  indent,  wrap,  alignment
        )
    }

    private fun isAnnotation(child: ASTNode?): Boolean {
        return child?.elementType === PsiAdlTokenTypes.ANNOTATION
    }

    override fun getIndent(): Indent? {
        return indent
    }

    override fun getParent(): BlockWithParent? {
        return myParent
    }

    override fun setParent(newParent: BlockWithParent?) {
        myParent = newParent
    }

    /**
     * A node counts as a model when its element type is in AdlTokenSets.MODELS.
     */
    private fun isAdlBlock(node: ASTNode): Boolean {
        return AdlTokenSets.MODELS.contains(node.elementType)
    }

}
