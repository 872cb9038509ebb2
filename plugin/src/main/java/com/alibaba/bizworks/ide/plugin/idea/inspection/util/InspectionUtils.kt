/*
 * Adds, removes and lists inspections in a project's inspection profile, pairing each BwDiRule
 * with a BwDynamicInspectionToolWrapper whose short name is the rule's uuid. The profile defaults
 * to the one from InspectionProfileUtils, and the group inspection defaults to the profile's
 * "BwDiBaseInspection" tool. Create and remove update both the group inspection and the profile.
 * They fire a profile-changed event unless the caller passes false.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.util

import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiBaseGroupInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiRule
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDynamicInspectionToolWrapper
import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInspection.InspectionProfile
import com.intellij.codeInspection.ex.InspectionProfileImpl
import com.intellij.codeInspection.ex.InspectionToolWrapper
import com.intellij.codeInspection.ex.ScopeToolState
import com.intellij.openapi.project.Project
import com.intellij.structuralsearch.inspection.InspectionProfileUtil

object InspectionUtils {

    fun getBwDiInspection(profile: InspectionProfile): BwDiBaseGroupInspection {
        // The !! throws if the profile has no "BwDiBaseInspection" tool, and the cast throws if
        // that tool is another type.
        val wrapper = profile.getInspectionTool("BwDiBaseInspection", null)!!
        return wrapper.tool as BwDiBaseGroupInspection
    }

    fun filterInspections(project: Project, filter: (InspectionToolWrapper<*, *>) -> Boolean): List<InspectionToolWrapper<*, *>> {
        val profile = InspectionProfileUtils.getProjectInspectionProfile(project)
        return getAllTools(project, profile).filter(filter)
    }

    private fun getAllTools(project: Project, profile: InspectionProfileImpl): List<InspectionToolWrapper<*, *>> {
        // getAllTools is looked up reflectively: it is called with the project when it declares parameters
        val method = InspectionProfileImpl::class.java.methods.first { it.name == "getAllTools" }

        val result = if (method.parameterTypes.isNotEmpty()) {
            method.invoke(profile, project)
        } else method.invoke(profile)

        // The cast assumes the reflected method returns ScopeToolState entries, and each one is
        // mapped to its tool wrapper.
        @Suppress("UNCHECKED_CAST")
        return (result as List<ScopeToolState>).map { it.tool }
    }

    /**
     * Default arguments are evaluated left to right, so the default bwDiInspection comes from the
     * profile that was passed or resolved.
     */
    fun createNewInspection(
        configuration: BwDiRule, project: Project, profile: InspectionProfileImpl = InspectionProfileUtils.getProjectInspectionProfile(project),
        fireProfileChanged: Boolean = true, bwDiInspection: BwDiBaseGroupInspection = getBwDiInspection(profile),
    ): Boolean {
        // cleanUuid runs first, so the group inspection and the profile tool both see the uuid as
        // it stands after that call.
        configuration.cleanUuid()
        bwDiInspection.addConfiguration(configuration)
        addInspectionToProfile(configuration, project, profile)
        if (fireProfileChanged) InspectionProfileUtil.fireProfileChanged(profile)
        // Always returns true, so failures show up only as exceptions.
        return true
    }

    fun removeInspectionFromProfile(
        configuration: BwDiRule, project: Project, profile: InspectionProfileImpl = InspectionProfileUtils.getProjectInspectionProfile(project),
        fireProfileChanged: Boolean = true, bwDiInspection: BwDiBaseGroupInspection = getBwDiInspection(profile),
    ): Boolean {
        return removeInspectionFromProfile(listOf(configuration), project, profile, fireProfileChanged, bwDiInspection)
    }

    fun removeInspectionFromProfile(
        configurations: List<BwDiRule>, project: Project, profile: InspectionProfileImpl = InspectionProfileUtils.getProjectInspectionProfile(project),
        fireProfileChanged: Boolean = true, bwDiInspection: BwDiBaseGroupInspection = getBwDiInspection(profile),
    ): Boolean {
        // Returns false if any configuration's tool is missing from the profile. The other
        // configurations are still removed and the change event is still fired.
        var allRemoved = true
        configurations.forEach {
            val shortName = it.uuid
            // The rule is dropped from the group inspection even when no profile tool matches its
            // uuid.
            bwDiInspection.removeConfigurationsWithUuid(it.uuid)
            profile.getInspectionTool(shortName, project)?.let { wrapper ->
                profile.removeTool(wrapper)
                // The display key with the same short name is unregistered after its tool leaves
                // the profile.
                HighlightDisplayKey.unregister(shortName)
            } ?: run { allRemoved = false }
        }
        if (fireProfileChanged) InspectionProfileUtil.fireProfileChanged(profile)
        return allRemoved
    }

    fun addInspectionToProfile(
        configuration: BwDiRule, project: Project, profile: InspectionProfileImpl = InspectionProfileUtils.getProjectInspectionProfile(project)
    ) {
        val shortName = configuration.uuid
        val toolWrapper = profile.getInspectionTool(shortName, project)
        // If a tool already exists under this uuid, it is left unchanged, so adding the same rule
        // twice registers only one tool.
        if (toolWrapper != null) return

        val wrapper = BwDynamicInspectionToolWrapper(configuration)

        profile.addTool(project, wrapper, null)
        // The newly added tool is then enabled by its short name.
        profile.setToolEnabled(shortName, true)
    }

}
