/*
 * Project service that syncs a list of rules into the project inspection profile, under the group
 * inspection returned by InspectionUtils.getBwDiInspection. replaceAllRules keeps valid rules that
 * are not explicitly disabled, and if none remain it clears everything through cleanAllRules.
 * Otherwise it compares the stored configurations with the new rules by uuid, then removes dropped
 * or changed ones. It creates inspections for new or changed ones and finally fires a profile
 * change.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.plugin.idea.inspection.util.InspectionProfileUtils
import com.alibaba.bizworks.ide.plugin.idea.inspection.util.InspectionUtils
import com.intellij.codeInspection.ex.InspectionProfileImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.structuralsearch.inspection.InspectionProfileUtil

@Service
class BwDynamicInspectionManager(private val project: Project) {

    fun replaceAllRules(rules: List<BwDiRule>?) {
        // A null enabled flag counts as enabled; only an explicit false drops the rule.
        val newConfigs = rules?.filter { it.valid && it.enabled != false }
        if (newConfigs.isNullOrEmpty()) {
            cleanAllRules()
            return
        }
        val profile = getProfile()
        val bwDiInspection = getBwDiInspection(profile)

        val oldConfigs = bwDiInspection.configurations
        // Keyed by uuid, so with duplicate uuids the last rule wins. Matched entries are removed
        // as the loop runs, leaving only rules to create; e.g. old {A, B} and new {A, B2, C},
        // where B2 shares B's uuid but differs, keeps A, removes B and creates B2 and C.
        val map = newConfigs.associateBy { it.uuid }.toMutableMap()
        val needKeepConfigs = ArrayList<Pair<BwDiRule, BwDiRule?>>()
        val needRemoveConfigs = ArrayList<BwDiRule>()
        for (oldConfig in oldConfigs) {
            val oldConfigCode = oldConfig.uuid
            val newConfig = map[oldConfigCode]
            // Uses BwDiRule equality; an old uuid absent from the new list yields null and so is
            // removed.
            if (newConfig == oldConfig) {
                needKeepConfigs.add(oldConfig to newConfig)
                map.remove(oldConfigCode)
            } else {
                needRemoveConfigs.add(oldConfig)
            }
        }
        InspectionUtils.removeInspectionFromProfile(
            needRemoveConfigs,
            project,
            profile,
            false,
            bwDiInspection
        )
        for (config in map.values) {
            InspectionUtils.createNewInspection(
                config,
                project,
                profile,
                false,
                bwDiInspection
            )
        }
        InspectionProfileUtil.fireProfileChanged(profile)
    }

    /**
     * Removes every stored configuration from the profile first, then clears the group's own list.
     */
    fun cleanAllRules() {
        val bwDiInspection = getBwDiInspection()
        val configurations = bwDiInspection.configurations
        InspectionUtils.removeInspectionFromProfile(configurations, project)
        bwDiInspection.removeAllConfigurations()
    }

    private fun getProfile(): InspectionProfileImpl {
        return InspectionProfileUtils.getProjectInspectionProfile(project)
    }

    private fun getBwDiInspection(profile: InspectionProfileImpl = getProfile()): BwDiBaseGroupInspection {
        return InspectionUtils.getBwDiInspection(profile)
    }

}
