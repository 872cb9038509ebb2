/*
 * Reports models, fields and functions that repeat the signature of an earlier sibling under the
 * same parent, and marks both declarations as errors. Each of the three visit methods passes its
 * element to normalNameElementDup. That method searches backwards for a match by
 * PsiAdlParserUtil.isSameSignature, then calls registerDupError once for each side of the pair.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.inspection

import com.alibaba.bizworks.ide.plugin.idea.dsl.parser.PsiAdlParserUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlNamedElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlVisitor
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.siblings

/**
 * Duplicated declaration, for models, fields and functions
 */
class AdlDuplicatedDeclarationInspection : LocalInspectionTool() {
    override fun buildVisitor(holder: ProblemsHolder,
                              isOnTheFly: Boolean
    ): PsiElementVisitor {

        return object : PsiAdlVisitor() {

            override fun visitModel(model: PsiAdlModel) {
                super.visitModel(model)
                normalNameElementDup(model)
            }

            override fun visitField(field: PsiAdlField) {
                super.visitField(field)
                normalNameElementDup(field)
            }

            override fun visitFunction(function: PsiAdlFunction) {
                super.visitFunction(function)
                normalNameElementDup(function)
            }

            /**
             * Walks backwards from the element, itself left out, and stops at the first sibling
             * whose signature matches. Only siblings under the same parent are compared.
             */
            private fun normalNameElementDup(element: PsiAdlNamedElement) {
                // Elements without an id are skipped, since a problem could not be placed on them.
                element.id ?: return
                // Only the nearest earlier match is taken, and a later duplicate finds this
                // element when it is visited. For A, B and C with one signature, B pairs with A
                // and C pairs with B.
                val dup = element.siblings(
                        withSelf = false,
                        forward = false)
                        .firstOrNull {
                            it is PsiAdlNamedElement
                                    && PsiAdlParserUtil.isSameSignature(it, element)
                        }
                // Both sides get a problem, so the first declaration is flagged too, even though
                // its own backward search finds nothing.
                if (dup != null) {
                    registerDupError(element, dup as PsiAdlNamedElement)
                    registerDupError(dup, element)
                }
            }

            private fun registerDupError(element: PsiAdlNamedElement,
                                         dup: PsiAdlNamedElement) {
                // The problem is placed on the id rather than on the whole declaration.
                val id = element.id ?: return
                // The message names the other element by its type description and name, so each
                // side points at its counterpart.
                holder.registerProblem(
                        id,
                        MsgBundle.message("dsl.inspection.duplicated.declaration",
                                PsiAdlParserUtil.getTypeDesc(dup),
                                dup.name!!),
                        ProblemHighlightType.GENERIC_ERROR)
            }

        }
    }
}
