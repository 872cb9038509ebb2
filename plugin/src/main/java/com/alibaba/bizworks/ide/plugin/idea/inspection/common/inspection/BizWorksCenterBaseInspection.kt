/*
 * Lets inspections run only in center app projects with the basic switch on. Unlike
 * BaseBasicInspection, it checks no BizWorks readiness beyond the shared base gate.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.intellij.openapi.project.Project

abstract class BizWorksCenterBaseInspection : BizWorksDefaultBaseInspection() {

    override fun shouldInspect(config: InspectionConfig, project: Project): Boolean {
        val contextService = project.getService(BizWorksContextService::class.java)
        return config.isBasicEnable && contextService.isCenterApp
    }
}
