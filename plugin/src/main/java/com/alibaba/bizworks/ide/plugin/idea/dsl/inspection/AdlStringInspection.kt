/*
 * Flags string literals whose opening quote has no matching closing quote. Each literal is tested
 * first against a single double quote and, only if that passes, against a triple quote. At most
 * one problem is therefore reported per literal.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.inspection

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStringLiteral
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor

class AdlStringInspection : LocalInspectionTool() {

    companion object {
        private const val SINGLE_LINE_STRING_QUOTE = "\""
        private const val MULTI_LINE_STRING_QUOTE = "\"\"\""
    }

    override fun buildVisitor(holder: ProblemsHolder,
                              isOnTheFly: Boolean
    ): PsiElementVisitor {

        return object : PsiAdlVisitor() {

            override fun visitStringLiteral(literal: PsiAdlStringLiteral) {
                super.visitStringLiteral(literal)
                val text = literal.text.blankToNull() ?: return
                // Example: """abc" starts and ends with a single quote, so it passes the first
                // test. It starts with a triple quote but does not end with one, so the second
                // test reports it.
                if (checkString(text, holder, literal, SINGLE_LINE_STRING_QUOTE)) {
                    checkString(text, holder, literal, MULTI_LINE_STRING_QUOTE)
                }
            }
        }
    }

    private fun checkString(text: String,
                            holder: ProblemsHolder,
                            literal: PsiAdlStringLiteral,
                            quote: String
    ): Boolean {
        // For the single quote, the text first goes through PsiAdlParserUtil.removeEscapedQuote,
        // and the test looks at that output instead of the raw text.
        val str = if (quote == "\"") {
            PsiAdlParserUtil.removeEscapedQuote(text)
        } else {
            text
        }
        if (str.startsWith(quote) && !str.endsWith(quote)) {
            holder.registerProblem(
                    literal,
                    MsgBundle.message("dsl.inspection.string.not.closed", quote),
                    ProblemHighlightType.GENERIC_ERROR
            )
            // Returning false tells the caller that a problem is already registered, so the
            // triple-quote test is skipped.
            return false
        }
        return true
    }

}
