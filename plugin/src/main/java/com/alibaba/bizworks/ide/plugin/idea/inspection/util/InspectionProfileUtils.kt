/*
 * Resolves the inspection profile to edit for a project: a non-default current profile is
 * initialized for the project and returned, while a default one is replaced by a new copy.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.util

import com.intellij.codeInspection.ex.InspectionProfileImpl
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProfileManager

object InspectionProfileUtils {

    fun getProjectInspectionProfile(project: Project): InspectionProfileImpl {
        return (InspectionProfileManager.getInstance(project).currentProfile as InspectionProfileImpl).let {
            // A default profile is copied into a new profile named "Project Default". That profile
            // is registered, filled from the default and activated.
            if (it.isDefault) {
                InspectionProfileImpl("Project Default").apply {
                    InspectionProfileManager.getInstance(project).addProfile(this)
                    copyFrom(it)
                    InspectionProfileManager.getInstance(project).activateProfile(this, true)
                }
            } else it.apply { initIfNeed(project) }
        }
    }

}
