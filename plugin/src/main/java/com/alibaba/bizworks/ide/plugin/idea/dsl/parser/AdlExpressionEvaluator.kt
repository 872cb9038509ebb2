/*
 * Evaluates an ADL expression to a value, but only literal expressions give one; every other
 * expression kind gives null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.parser

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExpression
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlLiteral

object AdlExpressionEvaluator {
    fun evaluate(expression: PsiAdlExpression): Any? {
        if (expression is PsiAdlLiteral) {
            return expression.value
        }
        return null
    }
}
