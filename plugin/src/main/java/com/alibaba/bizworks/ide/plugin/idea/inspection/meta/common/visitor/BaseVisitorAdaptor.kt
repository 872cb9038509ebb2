/*
 * Adapts BaseInspectionVisitor so that subclasses override doVisitClass and doVisitMethod instead
 * of the visit callbacks. visitClass and visitMethod are final. Each one calls the super visitor
 * first, then runs its hook inside RuntimeContext.runWithContext with the element's project as the
 * only bean. A MetaUnSupportException thrown by a hook is swallowed, so unsupported metadata
 * produces no report and does not interrupt the inspection.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.MetaUnSupportException
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.siyeh.ig.BaseInspectionVisitor

/**
 * 本工具类用于处理各个 visitor 中存在代码重复的问题
 *
 */
open class BaseVisitorAdaptor : BaseInspectionVisitor() {

    final override fun visitClass(aClass: PsiClass) {
        super.visitClass(aClass)
        val beans = arrayOf(aClass.project)
        // The hook runs only within this context block, with the project as the sole bean.
        RuntimeContext.runWithContext(*beans) {
            try {
                doVisitClass(aClass)
            } catch (ex: MetaUnSupportException) {
               // nothing to do
            }
        }
    }

    final override fun visitMethod(method: PsiMethod) {
        super.visitMethod(method)
        val beans = arrayOf(method.project)
        RuntimeContext.runWithContext(*beans) {
            try {
                doVisitMethod(method)
            } catch (ex: MetaUnSupportException) {
                // nothing to do
            }
        }
    }

    /**
     * The default hooks do nothing, so a subclass overrides only the element kind it inspects.
     */
    open fun doVisitClass(psiClass: PsiClass) {

    }

    open fun doVisitMethod(psiMethod: PsiMethod) {

    }
    /**
     * Applies the same context-and-catch wrapping to any element and returns without doing
     * anything when the element is null.
     */
    private fun <T: PsiElement>visitWithContext(psiElement: T?, doVisitor: (T) -> Unit) {
        if (psiElement == null) {
            return
        }
        val beans = arrayOf(psiElement.project)
        RuntimeContext.runWithContext(*beans) {
            try {
                doVisitor(psiElement)
            } catch (ex: MetaUnSupportException) {
                // nothing to do
            }
        }
    }
}
