package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.base

import com.intellij.psi.PsiClass
import com.siyeh.ig.BaseInspectionVisitor

/**
 * Base visitor of a user-defined rule: every class of the file is handed to doVisitClass, where a
 * rule checks it and registers its errors.
 */
abstract class BwDiBaseVisitor : BaseInspectionVisitor() {

    override fun visitClass(aClass: PsiClass) {
        super.visitClass(aClass)
        doVisitClass(aClass)
    }

    /**
     * Checks nothing by default, for rule types without class checks.
     */
    open fun doVisitClass(psiClass: PsiClass) {
    }
}
