/*
 * Stand-in for ExpressionUtils of IntelliJ's inspection library (com.siyeh.ig): computes a constant
 * expression with the core's constant evaluator.
 */
package com.siyeh.ig.psiutils;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiExpression;

public final class ExpressionUtils {
    private ExpressionUtils() {
    }

    public static Object computeConstantExpression(PsiExpression expression, boolean throwConstantEvaluationOverflowException) {
        return JavaPsiFacade.getInstance(expression.getProject()).getConstantEvaluationHelper()
                .computeConstantExpression(expression, throwConstantEvaluationOverflowException);
    }
}
