/*
 * Gates Bwf-category inspections on the Bwf switch in the inspection config and on a project-level
 * check. The check returns false unless the project is a center app; otherwise it returns BizWorks
 * readiness, called with the flags true, false, false.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.intellij.openapi.project.Project

import kotlin.jvm.JvmStatic

abstract class BaseBwfInspection : BizWorksDefaultBaseInspection(), BizWorksBwfInspection {

    override fun shouldInspect(config: InspectionConfig, project: Project): Boolean {
        return config.isBwfEnable && bizworksEnable(project)
    }

    companion object {

        @JvmStatic
        fun bizworksEnable(project: Project): Boolean {
            val contextService = project.getService(BizWorksContextService::class.java)
            // Non-center projects never reach the readiness check.
            if (contextService.isCenterApp) {
                //业务身份
                val readyService = project.getService(BizWorksContextService::class.java)
                return readyService.isBizWorksReady(true, false, false)
            } else {
                return false
            }
        }
    }
}
