/*
 * Reads Javadoc comments on PSI elements and turns their description and tags into plain strings,
 * lists or maps. Every tag lookup goes through the private docComment helper. That helper acts
 * only on PsiDocCommentOwner elements, runs the lambda inside a read action through
 * RuntimeContext, and otherwise yields null. Tag text is cleaned by docString, which strips the
 * tag name, optionally the tag value, and leading asterisks on continuation lines. For fields, the
 * description is combined with a trailing line comment on the same line.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.utils.appendLine
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.alibaba.bizworks.ide.common.utils.nullToEmpty
import com.alibaba.bizworks.ide.plugin.utils.plugin.runInReadAction
import com.intellij.psi.JavaTokenType
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiDocCommentOwner
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.javadoc.PsiDocComment
import com.intellij.psi.javadoc.PsiDocTag

object DocUtils {

    fun hasTag(psiElement: PsiElement?, tag: String?): Boolean {
        // Returns false both when the element has no doc comment and when the tag is absent.
        return psiElement.docComment {
            it.findTagByName(tag) != null
        } ?: false
    }

    fun findDocByTag(psiElement: PsiElement?, tag: String?): String? {
        return psiElement.docComment {
            val tags = it.findTagsByName(tag)
            // No tag of this name gives null. Tags that exist but are all blank make firstOrNull
            // yield null, which is then passed through nullToEmpty.
            if (tags.isEmpty()) return@docComment null
            tags.firstOrNull { it.docString().isNotBlank() }?.docString().nullToEmpty()
        }
    }

    fun findDocsByTag(psiElement: PsiElement?, tag: String?): List<String>? {
        return psiElement.docComment {
            val tags = it.findTagsByName(tag)
            // Null means the tag is missing. A list that may be empty means tags exist but blank
            // ones were dropped.
            if (tags.isEmpty()) {
                null
            } else {
                tags.mapNotNull { tag -> tag.docString().blankToNull() }
            }
        }
    }

    fun getDocCommentDesc(psiElement: PsiElement?): String? {
        if (psiElement is PsiDocCommentOwner) {
            return psiElement.docComment?.let { getDocCommentDesc(it) }
        }
        return null
    }

    fun getDocCommentDesc(docComment: PsiDocComment): String {
        // Each element has its trailing whitespace trimmed and one leading space removed, then all
        // are joined with no separator, so line breaks survive only as the "\n" produced by
        // trimEndOrWrap.
        return docComment.descriptionElements.joinToString("") { it.trimEndOrWrap().removePrefix(" ") }.trim()
    }

    private fun PsiElement.trimEndOrWrap(): String {
        val myself = this
        val text = myself.text
        // Non-blank text is trimmed at the end. Blank text containing a newline collapses to a
        // single "\n". Other blank text, such as " ", is kept as-is.
        return when {
            text.isNotNullOrBlank() -> text.trimEnd()
            text.contains("\n") -> "\n"
            else -> text
        }
    }

    fun getTagsValueToDocMap(psiElement: PsiElement?, tag: String): Map<String, String> {
        return psiElement.docComment {
            val tags = it.findTagsByName(tag)
            // For "@param id the key", the entry is "id" to "the key". A missing or blank value
            // yields key "", which filterKeys removes. For duplicate values, associate keeps the
            // last one.
            tags.associate { tag ->
                var (value, doc) = if (tag.valueElement == null || tag.valueElement?.text.isNullOrBlank()) Pair(
                    "",
                    ""
                ) else Pair(tag.valueElement?.text?.trim().orEmpty(), tag.docString(true))
                value to doc
            }.filterKeys { it.isNotNullOrBlank() }
        } ?: emptyMap()
    }

    private fun getSuffixComment(psiElement: PsiElement): String? {
        val myself = psiElement
        val text = myself.text
        if (text == null) {
            return null
        }

        // When the field's own text contains "//", the comment is taken from its end-of-line
        // comment children rather than from its siblings.
        if (text.contains(LINE_COMMENT_PREFIX)) {
            return psiElement.children
                .asSequence()
                .filter { it is PsiComment && it.tokenType == JavaTokenType.END_OF_LINE_COMMENT }
                .map { it.text.trim() }
                .map { it.removePrefix(LINE_COMMENT_PREFIX) }
                .firstOrNull()
        }

        var tmp: PsiElement = psiElement
        // Walks forward through siblings. A whitespace sibling containing a newline means the line
        // ended with no comment. The first comment found is returned without its "//". Any other
        // element is skipped.
        while (true) {
            val nextNode = tmp.nextSibling ?: break
            tmp = nextNode
            when (nextNode) {
                is PsiWhiteSpace -> {
                    // skip
                    if (nextNode.text?.contains('\n') == true) {
                        return null
                    }
                }

                is PsiComment -> {
                    return nextNode.text?.trim()?.removePrefix(LINE_COMMENT_PREFIX)
                }
            }
        }

        return null
    }

    /**
     * 文档注释，加上同一行右边的注释
     */
    fun getDocDescOfField(field: PsiField): String? {
        // The description and the same-line comment are combined by appendLine.
        return getDocCommentDesc(field as PsiElement).appendLine(getSuffixComment(field))
    }

    fun PsiDocTag.docString(ignoreValue: Boolean = false): String {
        val lines = text.lines()
        if (lines.isEmpty()) {
            return ""
        }

        // The first line starts with the tag name, such as "@param", which is removed. With
        // ignoreValue, the value is removed too, so "@param id the key" becomes "the key".
        var ret = lines[0].removePrefix(nameElement.text.nullToEmpty()).trimStart()

        if (ignoreValue) {
            valueElement?.text?.also {
                ret = ret.removePrefix(it).trimStart()
            }
        }
        if (lines.size == 1) {
            return ret
        }

        return StringBuilder().apply {
            append(ret)
            lines.drop(1)
                .forEach {
                    // " * more" becomes "more" and is appended after "\n". Blank continuation
                    // lines are dropped.
                    val part = it.trim().removePrefix("*").removePrefix(" ").blankToNull()
                    if (part != null) {
                        append("\n").append(part)
                    }
                }
        }.toString()
    }

    private fun <T> PsiElement?.docComment(action: (PsiDocComment) -> T?): T? {
        // Elements that cannot own a doc comment, including null, skip the read action entirely.
        return if (this is PsiDocCommentOwner) {
            RuntimeContext.runInReadAction {
                this.docComment?.let { action(it) }
            }
        } else {
            null
        }
    }

    /**
     * 行注释前缀
     */
    private const val LINE_COMMENT_PREFIX = "//"
}
