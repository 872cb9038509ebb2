// Stands in for the IDE's inspection profile set-up: every localInspection of plugin.xml is a tool of the
// project's current profile (InspectionProfileManager), under its plugin.xml short name and enabled as its
// enabledByDefault says; the daemon then runs the profile's enabled tools, the plug-in's own dynamic tools too.
package com.alibaba.bizworks.host

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProfileManager
import org.w3c.dom.Element

/** Adds a plugin.xml localInspection to the project's current inspection profile. */
fun addInspectionTool(project: Project, ext: Element, tool: LocalInspectionTool) {
    InspectionProfileManager.getInstance(project).currentProfile.addTool(project, RegisteredToolWrapper(tool, ext), null)
}

/** The enabled local tools of the project's current profile, by short name, in the order they were added. */
fun enabledInspectionTools(project: Project): List<Pair<String, LocalInspectionTool>> =
    InspectionProfileManager.getInstance(project).currentProfile.allTools.filter { it.isEnabled }
        .mapNotNull { s -> (s.tool.tool as? LocalInspectionTool)?.let { s.tool.shortName to it } }

/** A tool as the profile holds a plugin.xml localInspection: short name, names and enabledByDefault from the xml. */
private class RegisteredToolWrapper(tool: LocalInspectionTool, private val ext: Element) : LocalInspectionToolWrapper(tool) {
    override fun getShortName(): String = ext.getAttribute("shortName")
    override fun getDisplayName(): String = ext.getAttribute("displayName").ifEmpty { tool.displayName }
    override fun getGroupDisplayName(): String = ext.getAttribute("groupName").ifEmpty { tool.groupDisplayName }
    override fun isEnabledByDefault(): Boolean = ext.getAttribute("enabledByDefault") == "true"
    override fun createCopy(): LocalInspectionToolWrapper = RegisteredToolWrapper(super.createCopy().tool, ext)
}
