package com.alibaba.bizworks.ide.plugin.utils.tempRef

import com.intellij.psi.PsiAssignmentExpression
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiReferenceExpression
import com.intellij.psi.util.PsiTreeUtil

object EnumFieldResolver {

    /**
     * The values an enum constant passes to its constructor, keyed by the field each one is
     * assigned to (`this.code = code`), or by the parameter name when the constructor assigns it
     * to no field. For `A(1, "x")` with fields code and label this gives {code=1, label=x}. A
     * varargs parameter gets the list of the remaining values. Null when the constant calls no
     * constructor written in the enum.
     */
    fun resolveEnumFields(constant: PsiEnumConstant): Map<String, Any?>? {
        val constructor = constant.resolveConstructor() ?: return null
        val args = constant.argumentList?.expressions ?: emptyArray()
        val result = linkedMapOf<String, Any?>()
        constructor.parameterList.parameters.forEachIndexed { index, param ->
            val value = if (param.isVarArgs) {
                args.drop(index).map { PsiExpressionResolver.resolvePsiVal(it, true) }
            } else {
                args.getOrNull(index)?.let { PsiExpressionResolver.resolvePsiVal(it, true) }
            }
            result[assignedFieldName(constructor, param) ?: param.name] = value
        }
        return result
    }

    private fun assignedFieldName(constructor: PsiMethod, param: PsiParameter): String? {
        val body = constructor.body ?: return null
        return PsiTreeUtil.findChildrenOfType(body, PsiAssignmentExpression::class.java)
            .firstOrNull { (it.rExpression as? PsiReferenceExpression)?.resolve() == param }
            ?.let { ((it.lExpression as? PsiReferenceExpression)?.resolve() as? PsiField)?.name }
    }
}
