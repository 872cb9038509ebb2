/*
 * Checks model and member identifiers against a naming pattern and a length limit, and reports
 * each violation as an error on the id element. Both visit methods follow the same steps: skip
 * blank text, unescape the id through PsiAdlParserUtil, then apply the pattern test and the length
 * test independently. Because the two tests are independent, one id can raise two problems.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.inspection

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlMemberId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import java.util.regex.Pattern

class AdlIdInspection : LocalInspectionTool() {

    companion object {
        /**
         * Upper bound on the unescaped id length: 80 characters pass and 81 fail.
         */
        private const val NAME_MAX_LENGTH = 80

        /**
         * Model ids must start with an ASCII capital and continue with letters or digits only. For
         * example, Order2 passes while order and Order_2 fail. Each pattern is compiled once, on
         * first use.
         */
        private val MODEL_ID_PATTERN by lazy {
            Pattern.compile("^[A-Z][a-zA-Z0-9]*$")
        }
        /**
         * Member ids follow the same rule but must start lowercase: amount passes and Amount
         * fails.
         */
        private val MEMBER_ID_PATTERN by lazy {
            Pattern.compile("^[a-z][a-zA-Z0-9]*$")
        }
    }

    override fun buildVisitor(holder: ProblemsHolder,
                              isOnTheFly: Boolean
    ): PsiElementVisitor {

        return object : PsiAdlVisitor() {

            override fun visitModelId(id: PsiAdlModelId) {
                super.visitModelId(id)
                // Blank ids get no problem at all.
                val text = id.text.blankToNull() ?: return
                // Pattern and length are tested on the unescaped form, not on the raw source text.
                val theId = PsiAdlParserUtil.unescapeId(text)
                if (!MODEL_ID_PATTERN.matcher(theId).matches()) {
                    holder.registerProblem(
                            id,
                            MsgBundle.message("dsl.inspection.id.model"),
                            ProblemHighlightType.GENERIC_ERROR
                    )
                }
                // This test runs even after a pattern failure, so a long, badly formed id gets
                // both messages.
                if (theId.length > NAME_MAX_LENGTH) {
                    holder.registerProblem(
                            id,
                            MsgBundle.message("dsl.inspection.id.model.length"),
                            ProblemHighlightType.GENERIC_ERROR
                    )
                }
            }

            override fun visitMemberId(id: PsiAdlMemberId) {
                super.visitMemberId(id)
                val text = id.text.blankToNull() ?: return
                val theId = PsiAdlParserUtil.unescapeId(text)
                // Mirrors the model check but uses the lowercase-first pattern and the member
                // messages.
                if (!MEMBER_ID_PATTERN.matcher(theId).matches()) {
                    holder.registerProblem(
                            id,
                            MsgBundle.message("dsl.inspection.id.member"),
                            ProblemHighlightType.GENERIC_ERROR
                    )
                }
                if (theId.length > NAME_MAX_LENGTH) {
                    holder.registerProblem(
                            id,
                            MsgBundle.message("dsl.inspection.id.member.length"),
                            ProblemHighlightType.GENERIC_ERROR
                    )
                }
            }

        }
    }

}
