/*
 * Turns IntelliJ PSI elements from Java source into plain values, such as literals, maps, lists,
 * names, classes or source text, so callers can read annotation attributes and constants without
 * running the code. resolvePsiVal dispatches on the element's kind and sends expressions to
 * resolvePsiExpression. That method dispatches again and recurses through reference targets,
 * operands, lambda bodies and array accesses. When a value cannot be computed, many branches fall
 * back to the element's name or source text, while resolvePsiVal throws PsiResolveException for
 * unsupported kinds unless nullIfUnResolved is set. The object keeps no state except its logger.
 */
package com.alibaba.bizworks.ide.plugin.utils.tempRef

import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.plugin.utils.psi.Operator
import com.alibaba.bizworks.ide.plugin.utils.psi.PsiConstEnumUtils
import com.alibaba.bizworks.ide.plugin.utils.psi.attrsToMap
import com.alibaba.bizworks.ide.plugin.utils.psi.isStaticFinal
import com.intellij.lang.jvm.JvmNamedElement
import com.intellij.lang.jvm.getName
import com.intellij.psi.JavaTokenType
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiArrayAccessExpression
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.psi.PsiBinaryExpression
import com.intellij.psi.PsiClassObjectAccessExpression
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiExpressionList
import com.intellij.psi.PsiField
import com.intellij.psi.PsiJavaCodeReferenceElement
import com.intellij.psi.PsiKeyword
import com.intellij.psi.PsiLambdaExpression
import com.intellij.psi.PsiLiteralValue
import com.intellij.psi.PsiLocalVariable
import com.intellij.psi.PsiPolyadicExpression
import com.intellij.psi.PsiReferenceExpression
import com.intellij.psi.PsiReferenceParameterList
import com.intellij.psi.PsiType
import com.intellij.psi.PsiTypeElement
import com.intellij.psi.PsiUnaryExpression
import com.intellij.psi.PsiVariable
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.ConstantEvaluationOverflowException
import com.intellij.psi.util.PsiUtil
import com.siyeh.ig.psiutils.ExpressionUtils
import mu.KotlinLogging

object PsiExpressionResolver {

    private val log = KotlinLogging.logger {}

    /**
     * 解析任意参数为对应数据
     */
    fun resolveVal(any: Any): Any? {
        // PSI input is resolved; anything else becomes its string form, so an Int 5 comes back as
        // "5".
        return if (any is PsiElement) {
            resolvePsiVal(any)
        } else {
            any.toString()
        }
    }

    /**
     * Branch order matters because the checks overlap: PsiEnumConstant is tested before PsiField,
     * and PsiLocalVariable and PsiField before PsiVariable, so the more specific handler wins.
     * JvmNamedElement acts as the last catch-all for named elements. nullIfUnResolved is passed on
     * only to expression branches; every other nested call uses the default false.
     */
    fun resolvePsiVal(psiElement: PsiElement?, nullIfUnResolved: Boolean = false): Any? {
        return if (psiElement === null) {
            null
        } else if (psiElement is PsiAnnotation) {
            resolvePsiAnnotation(psiElement)
        } else if (psiElement is PsiExpression) {
            resolvePsiExpression(psiElement, nullIfUnResolved)
        } else if (psiElement is PsiLiteralValue) {
            psiElement.value
        } else if (psiElement is PsiLocalVariable) {
            resolveLocalVariable(psiElement)
        } else if (psiElement is PsiEnumConstant) {
            resolveEnumFields(psiElement)
        } else if (psiElement is PsiField) {
            resolvePsiField(psiElement)
        } else if (psiElement is PsiVariable) {
            resolveVariable(psiElement)
        } else if (psiElement is PsiKeyword) {
            psiElement.text
        } else if (psiElement is PsiReferenceParameterList) {
            psiElement.text
        } else if (psiElement is PsiWhiteSpace) {
            psiElement.text
        } else if (psiElement is PsiJavaCodeReferenceElement) {
            psiElement.text
        } else if (psiElement is PsiExpressionList) {
            // Each argument is resolved in order, giving a list of the same length.
            psiElement.expressions.map { resolvePsiExpression(it, nullIfUnResolved) }
        } else if (psiElement is PsiArrayInitializerMemberValue) {
            // Array values in annotations become a List, not an Array, and their elements resolve
            // with nullIfUnResolved false.
            psiElement.getInitializers()
                    .map { resolvePsiVal(it) }
        } else if (psiElement is PsiTypeElement) {
            resolvePsiType(psiElement.type)
        } else if (psiElement is JvmNamedElement) {
            psiElement.getName()
        } else {
            if (!nullIfUnResolved) {
                throw PsiResolveException("暂不支持的值类型： ${psiElement.javaClass.simpleName}, 文本：${psiElement.text}")
            }
            log.info { "未成功解析 element: $psiElement, 按照设置,返回 null" }
            null
        }
    }

    private fun resolvePsiAnnotation(psiElement: PsiAnnotation): Any? {
        return psiElement.attrsToMap()
    }

    /**
     * With an initializer, the local's value is that expression's resolved value; without one, the
     * whole declaration text is returned.
     */
    private fun resolveLocalVariable(psiVariable: PsiLocalVariable): Any? {
        return psiVariable.initializer
                ?.let { resolvePsiExpression(it) }
                ?: psiVariable.text
    }

    private fun resolveVariable(psiVariable: PsiVariable): Any? {
        // The takeIf guard stops a variable whose constant value is itself from re-entering
        // resolveVal, which would loop back here forever. Constants go through resolveVal, so a
        // constant 5 becomes "5". With no constant value, the variable's name is returned.
        return psiVariable.computeConstantValue()
                ?.takeIf { it != psiVariable }
                ?.let { return resolveVal(it) }
                ?: run { psiVariable.name }
    }

    private fun resolveEnumFields(value: PsiEnumConstant): Map<String, Any>? {
        // The map from PsiConstEnumUtils (called with 0) is narrowed to its "params" entry; a
        // missing or non-map entry gives null.
        return PsiConstEnumUtils.resolveEnumFields(0, value)
                ?.get("params") as? Map<String, Any>
    }

    private fun resolvePsiField(psiField: PsiField): Any? {
        // Static finals get constant folding; other fields use their initializer expression, or
        // the declaration text if there is none.
        return if (psiField.isStaticFinal()) {
            resolveStaticField(psiField)
        } else {
            psiField.initializer
                    ?.let { return resolvePsiExpression(it) }
                    ?: psiField.text
        }
    }

    private fun resolveStaticField(psiField: PsiField): Any? {
        // Unlike resolveVariable, a computed constant is returned here with its own type, so 5
        // stays an Int; the initializer and then the text are the fallbacks.
        return psiField.computeConstantValue()
                ?: psiField.initializer
                    ?.let { return resolvePsiExpression(it) }
                ?: psiField.text
    }

    private fun resolvePsiType(psiType: PsiType): Any? {
        // Generic types stay as PsiType so their type arguments are kept. For example,
        // List<String> stays a PsiType, while String resolves to its PsiClass. Types with no
        // class, such as int, also come back as PsiType.
        return if (psiType.canonicalText.contains("<")) {
            psiType
        } else {
            PsiUtil.resolveClassInClassTypeOnly(psiType) ?: psiType
        }
    }

    private fun resolvePsiExpression(psiExpression: PsiExpression, nullIfUnResolved: Boolean = false): Any? {
        // When nothing matches, nullIfUnResolved picks between a logged null and the raw source
        // text with an error log.
        return if (psiExpression is PsiAnnotation) {
            resolvePsiAnnotation(psiExpression)
        } else if (psiExpression is PsiReferenceExpression) {
            resolveReferenceExpression(psiExpression)
        } else if (psiExpression is PsiLiteralValue) {
            psiExpression.value
        } else if (psiExpression is PsiBinaryExpression) {
            // PsiBinaryExpression is checked before PsiPolyadicExpression because it is a subtype
            // of it.
            resolveBinaryExpression(psiExpression)
        } else if (psiExpression is PsiPolyadicExpression) {
            resolvePolyadicExpression(psiExpression)
        } else if (psiExpression is PsiUnaryExpression) {
            resolveUnaryExpression(psiExpression)
        } else if (psiExpression is PsiLambdaExpression) {
            resolveLambdaExpression(psiExpression)
        } else if (psiExpression is PsiClassObjectAccessExpression) {
            resolveClassObjectAccessExpression(psiExpression)
        } else if (psiExpression is PsiArrayAccessExpression) {
            resolveArrayAccessExpression(psiExpression)
            // TODO:其它涉及到 $ 等 PSI 类型
        } else if (psiExpression is JvmNamedElement) {
            psiExpression.getName()
        } else if (nullIfUnResolved) {
            log.info { "未成功解析 expression: $psiExpression, 按照设置,返回 null" }
            null
        } else {
            log.error { "未成功解析 expression: $psiExpression" }
            psiExpression.text
        }
    }

    private fun resolveReferenceExpression(psiExpression: PsiReferenceExpression): Any? {
        // An unresolvable reference falls back to its qualifier. A null result, or an empty map
        // such as an annotation with no attributes, is replaced by the reference's own text.
        val element = psiExpression.resolve() ?: psiExpression.qualifierExpression
        return element?.let { resolvePsiVal(it) }
                // 如果未成功获取解析, 则直接获取文本
                ?.let {
                    if (it is Map<*, *> && it.isEmpty()) {
                        psiExpression.text
                    } else {
                        it
                    }
                }
                ?: psiExpression.text
    }

    private fun resolveBinaryExpression(psiExpression: PsiBinaryExpression): Any? {
        val op = psiExpression.operationSign
        // An operator token that Operator does not support makes the whole expression null. The
        // right operand can be absent in incomplete code, and then null is passed to apply.
        return Operator.getOperator(op.tokenType)?.let { operator ->
            val leftValue = resolvePsiExpression(psiExpression.lOperand);
            val rightValue = psiExpression.rOperand?.let { resolvePsiExpression(it) };
            operator.apply(leftValue, rightValue)
        }
    }

    private fun resolvePolyadicExpression(psiExpression: PsiPolyadicExpression): Any? {
        // Operands are folded left to right, so a + b + c is computed as apply(apply(a, b), c); a
        // list with no operands gives null.
        return Operator.getOperator(psiExpression.operationTokenType)?.let { operator ->
            psiExpression.operands
                    .map { resolvePsiExpression(it) }
                    .reduceOrNull { acc, any -> operator.apply(acc, any) }
        }
    }

    private fun resolveUnaryExpression(psiExpression: PsiUnaryExpression): Any? {
        val op = psiExpression.operationSign
        // A missing operand, or one that resolves to null, makes the whole unary expression null.
        val operand = psiExpression.operand ?: return null
        val value = resolvePsiExpression(operand) ?: return null
        return when (op.tokenType) {
            // Only numeric boxes are negated; for example, -5 resolves operand 5 as an Int and
            // returns -5. Other values pass through unchanged.
            JavaTokenType.MINUS -> when (value) {
                is Int -> -value
                is Long -> -value
                is Short -> -value
                is Byte -> -value
                is Float -> -value
                is Double -> -value
                else -> value
            }
            JavaTokenType.EQEQ -> {
                // 合理解析 JavaTokenType.EQEQ 运算, 确保逻辑判断不报错
                true
            }
            JavaTokenType.NE -> {
                // 合理解析 JavaTokenType.NE 运算, 确保逻辑判断不报错
                true
            }
            else -> {
                // Other operators, such as ! or ++, return the operand's value without applying
                // the operator.
                value
            }
        }
    }

    private fun resolveLambdaExpression(psiExpression: PsiLambdaExpression): Any? {
        // The body, whether an expression or a block, goes through resolvePsiVal with
        // nullIfUnResolved false; a missing body gives null.
        return psiExpression.body?.let { resolvePsiVal(it) }
    }

    private fun resolveClassObjectAccessExpression(psiExpression: PsiClassObjectAccessExpression): Any? {
        val lastChild = psiExpression.lastChild
        return if (psiExpression.children.size == 1) { // 1.class 返回值 1
            resolvePsiVal(lastChild)
        } else if (lastChild is PsiKeyword && lastChild.text == "class") { // A.class 返回值 "A"
            resolvePsiVal(psiExpression.firstChild)
        } else {
            // Any other shape is returned as its source text.
            psiExpression.text
        }
    }

    private fun resolveArrayAccessExpression(psiExpression: PsiArrayAccessExpression): Any? {
        val arrayExpression = psiExpression.arrayExpression
        // An array expression that resolves to null makes the access null.
        val arrayElement = resolvePsiExpression(arrayExpression) ?: return null
        // Only a non-empty Array result is indexed. Any other result, including the List made from
        // annotation initializers, yields the expression's text.
        return if (arrayElement is Array<*> && arrayElement.size > 0) {
            val idx = psiExpression.indexExpression?.let { resolvePsiExpression(it) } ?: 0;
            // An index that does not resolve to an Int defaults to 0. For example, arr[i] with an
            // unresolved i resolves i to the text "i", which then becomes 0.
            val idxInt = when (idx) {
                is Int -> idx
                else -> 0
            }
            arrayElement[idxInt]
        } else {
            psiExpression.text
        }
    }

    private fun tryComputeConst(psiExpression: PsiExpression): Any? {
        return try {
            // The true argument makes evaluation throw ConstantEvaluationOverflowException on
            // overflow instead of returning a wrapped value.
            val value = ExpressionUtils.computeConstantExpression(psiExpression, true)
            // A null result is accepted only when the expression is the literal null; otherwise
            // null means evaluation failed.
            if (value == null && psiExpression.text != "null") {
                throw PsiResolveException("未成功解析表达式：${psiExpression.text}")
            } else {
                value
            }
        } catch (e: ConstantEvaluationOverflowException) {
            // Overflow is reported as the same PsiResolveException as any other failure.
            throw PsiResolveException("未成功解析表达式：${psiExpression.text}")
        }
    }

}
