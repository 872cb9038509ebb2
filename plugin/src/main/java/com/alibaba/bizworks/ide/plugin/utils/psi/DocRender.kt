/*
 * Expands link tags in doc text: each target is resolved against the context element, rendered by
 * a LinkRender and spliced in place, and every raw target is returned alongside in order.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.intellij.psi.PsiElement
import java.util.regex.Pattern

/**
 * Replaces `{@link ...}` tags in doc text with their rendered targets.
 */
object DocRender {
    fun render(doc: String?, context: PsiElement, linkRender: LinkRender = DefaultLinkRender.INSTANCE): Pair<String?, List<String>> {
        // Null or blank input is returned unchanged, with no links.
        if (doc.isNullOrBlank()) {
            return Pair(doc, emptyList())
        }

        // Prefers the resolved member, then its class, then its type; if resolution fails, null is
        // passed to the renderer.
        val linkResolver: (String) -> String? = { linkToElement ->
            val member = PsiResolver.resolveMemberInClass(linkToElement, context)
                ?.run { member ?: psiClass ?: psiType }
            linkRender.render(linkToElement, member)
        }
        return replaceLink(doc, context, linkResolver)
    }

    private val LINK_PATTERN = Pattern.compile("\\{@link (.*?)}")
    private const val LINK = "@link"
    private fun replaceLink(doc: String, psiElement: PsiElement, linkResolver: (String) -> String?): Pair<String, List<String>> {
        val links = mutableListOf<String>()
        if (doc.contains(LINK)) {
            val matcher = LINK_PATTERN.matcher(doc)
            val sb = StringBuilder()
            while (matcher.find()) {
                // Copies the text before the match and drops the tag itself; the rendered text is
                // appended separately, so a $ or backslash in it is not read as a group reference.
                matcher.appendReplacement(sb, "")
                val linkToElement = matcher.group(1)!!
                links.add(linkToElement)

                linkResolver(linkToElement)?.let {
                    sb.append(it)
                }
            }
            matcher.appendTail(sb)
            return Pair(sb.toString(), links.toList())
        } else {
            return Pair(doc, links.toList())
        }
    }
}
