/*
 * Gates basic-category inspections on the basic switch in the inspection config and on BizWorks
 * readiness. The readiness check is a static companion function, so Java code can call it too.
 * Unlike the Bwf and Sync gates, it does not require a center app.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.intellij.openapi.project.Project

import kotlin.jvm.JvmStatic

abstract class BaseBasicInspection: BizWorksDefaultBaseInspection(), BizWorksBasicInspection {

    override fun shouldInspect(config: InspectionConfig, project: Project): Boolean {
        return config.isBasicEnable && bizworksEnable(project)
    }

    companion object {
        @JvmStatic
        fun bizworksEnable(project: Project): Boolean {
            //中心应用&业务身份
            val readyService = project.getService(BizWorksContextService::class.java)
            return readyService.isBizWorksReady(true, false, true)
        }
    }
}
