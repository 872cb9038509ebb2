/*
 * Generates parameter DTOs, a client and a controller from each class of the selected Java file.
 * The action is offered only when that file holds a class annotated as an ApplicationService.
 * isAvailable checks the base rules, then the BizWorks context service state, and only then scans
 * the file's annotations. doAction runs the three generators per class in a fixed order (DTOs,
 * client, controller) and clears CommonData once after the loop.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.common.generate.CommonData
import com.alibaba.bizworks.ide.plugin.idea.common.generate.GenerateClientUtil
import com.alibaba.bizworks.ide.plugin.idea.common.generate.GenerateControllerUtil
import com.alibaba.bizworks.ide.plugin.idea.common.generate.GenerateDtoUtil
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import mu.KotlinLogging

class CreateClientAndControllerAction : AbsEnableModelAction() {
    companion object {
        private val log = KotlinLogging.logger { }
    }

    override fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>> {
        return listOf(PsiJavaFile::class.java)
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.GENERATE_CLIENT_BY_APPLICATION)
        val file = e.getData(PlatformDataKeys.PSI_FILE)
        if (file is PsiJavaFile) {
            val classes = file.classes
            for (psiClass in classes) {
                // Each class gets its own write command, so the DTO, client and controller written
                // for one class form one command, separate from the next class.
                WriteCommandAction.runWriteCommandAction(project) {
                    GenerateDtoUtil.generatePsiMethodParamDto(psiClass)
                    GenerateClientUtil.generateClient(psiClass)
                    GenerateControllerUtil.generateController(psiClass)

                }
            }
        }
        // Runs once after the loop, and also when the file is not Java and nothing was generated.
        CommonData.destroy()
    }

    /**
     * The && chain stops at the first false check, so the file scan in isAppServiceMeta runs only
     * when the base check and both service checks pass.
     */
    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        val service = project.getService(BizWorksContextService::class.java)
        return super.isAvailable(project, e)
                && service.isBizWorksReady()
                && service.noOtherMetaHandling()
                && isAppServiceMeta(e)
    }

    /**
     * True when the event's file is Java and at least one of its top-level classes carries the
     * ApplicationService annotation; a missing or non-Java file gives false.
     */
    private fun isAppServiceMeta(e: AnActionEvent): Boolean {
        val file = e.getData(PlatformDataKeys.PSI_FILE)
        if (file !is PsiJavaFile) {
            return false
        }
        val classes = file.classes
        return classes.any {
            it.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.ApplicationService")
        }
    }
}
