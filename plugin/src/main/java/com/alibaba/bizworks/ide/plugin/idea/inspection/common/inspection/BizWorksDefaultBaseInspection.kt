/*
 * Shared gate for BizWorks inspections: the file-level shouldInspect runs the checks common to all
 * of them. It then hands the project's inspection config to an abstract overload, which each
 * category base class implements.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.siyeh.ig.BaseInspection

abstract class BizWorksDefaultBaseInspection : BaseInspection(), BizWorksInspection {

    /**
     * 判断inspection是否进行检测
     */
    override fun shouldInspect(file: PsiFile): Boolean {
        // Only Java files are inspected; any other file returns false before any project service
        // is fetched.
        if (file !is PsiJavaFile) {
            return false
        }
        val project: Project = file.project
        val contextService = project.getService(BizWorksContextService::class.java)
        //业务开发模式
        if (!contextService.isProjectReady || !contextService.isBizWorksEnable ||!contextService.enableModel()) {
            return false
        }
        // This is reached only when the project is ready, BizWorks is enabled and enableModel()
        // holds.
        val configService = project.getService(ProjectConfigService::class.java)
        val inspectionConfig = configService.inspectionConfig
        return shouldInspect(inspectionConfig, project)
    }

    /**
     * 子类重写该方法
     */
    abstract fun shouldInspect(config: InspectionConfig, project: Project): Boolean
}
