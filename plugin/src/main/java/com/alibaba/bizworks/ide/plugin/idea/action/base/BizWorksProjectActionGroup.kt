/*
 * Base action group whose update delegates to AbsBizWorksProjectAction.updateAction, passing its
 * own context, visibility and availability hooks as function references so groups and actions
 * share that logic. Subclasses customise behaviour by overriding the open hooks.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.plugin.idea.common.action.CompatibleActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class BizWorksProjectActionGroup : CompatibleActionGroup() {

    override fun update(e: AnActionEvent) {
        AbsBizWorksProjectAction.updateAction(e, this::isContextValid, this::shouldVisibleIfNotAvailable, this::isAvailable)
    }

    protected open fun isContextValid(e: AnActionEvent): Boolean = checkTypeMatches(e, e.project)

    /**
     * The context is judged by comparing the event's PSI file against the types from
     * getValidFileTypes.
     */
    private fun checkTypeMatches(e: AnActionEvent, project: Project? = e.project): Boolean {
        val expectedTypes: List<Class<out PsiFile>>? = getValidFileTypes(e)
        return AbsBizWorksProjectAction.checkTypeMatches(expectedTypes, e.getData(PlatformDataKeys.PSI_FILE))
    }

    /**
     * Null means no expected types are given; how that case is judged is left to
     * AbsBizWorksProjectAction.checkTypeMatches.
     */
    protected open fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>>? = null

    /**
     * By default a group does not ask to stay visible when unavailable, and isAvailable below
     * always returns true.
     */
    protected open fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project? = e.project): Boolean = false

    protected open fun isAvailable(project: Project, e: AnActionEvent): Boolean = true

}
