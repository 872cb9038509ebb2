/*
 * Gates sync-category inspections on the sync switch in the inspection config and on a project
 * check. The check returns false for projects that are not center apps. Otherwise it calls
 * isBizWorksReady with its default arguments, where the Basic and Bwf gates pass explicit flags.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.intellij.openapi.project.Project

import kotlin.jvm.JvmStatic

abstract class BaseSyncInspection : BizWorksDefaultBaseInspection(), BizWorksSyncInspection {

    override fun shouldInspect(config: InspectionConfig, project: Project): Boolean {
        return config.isSyncEnable && bizworksEnable(project)
    }

    companion object {

        @JvmStatic
        fun bizworksEnable(project: Project): Boolean {
            val contextService = project.getService(BizWorksContextService::class.java)
            if (contextService.isCenterApp) {
                val readyService = project.getService(BizWorksContextService::class.java)
                return readyService.isBizWorksReady()
            } else {
                return false
            }
        }
    }
}
