/*
 * Stand-in for IntelliJ's PropertyUtil: the core's PropertyUtilBase plus the getter helpers the
 * plug-in calls.
 */
package com.intellij.psi.util;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiStatement;

public class PropertyUtil extends PropertyUtilBase {

    public static boolean isSimpleGetter(PsiMethod method) {
        return isSimplePropertyGetter(method);
    }

    /** The field a simple getter returns ("return name;" or "return this.name;"), or null. */
    public static PsiField getFieldOfGetter(PsiMethod method) {
        PsiCodeBlock body = method.getBody();
        if (body == null || !isSimpleGetter(method)) {
            return null;
        }
        PsiStatement[] statements = body.getStatements();
        if (statements.length != 1 || !(statements[0] instanceof PsiReturnStatement)) {
            return null;
        }
        PsiExpression value = ((PsiReturnStatement) statements[0]).getReturnValue();
        if (value instanceof PsiReferenceExpression
                && ((PsiReferenceExpression) value).resolve() instanceof PsiField field
                && field.getContainingClass() == method.getContainingClass()) {
            return field;
        }
        return null;
    }
}
