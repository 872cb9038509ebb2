/*
 * Limits this action group to Java source files by naming PsiJavaFile as the single valid file
 * type.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile

open class BizWorksProjectJavaActionGroup : BizWorksProjectActionGroup() {

    override fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>> {
        return listOf(PsiJavaFile::class.java)
    }
}
