package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BizWorksInspection
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor

/**
 * The main tool of the user-defined rules (short name "BwDiBaseInspection", the main tool id of
 * every BwDynamicInspection). It holds the rules loaded from inspections.yaml; each rule is checked
 * by its own BwDynamicInspection in the profile, so this tool reports nothing itself.
 */
class BwDiBaseGroupInspection : LocalInspectionTool(), BizWorksInspection {

    private val myConfigurations = mutableListOf<BwDiRule>()

    /**
     * A snapshot, so callers may add or remove configurations while walking it.
     */
    val configurations: List<BwDiRule>
        get() = synchronized(myConfigurations) { myConfigurations.toList() }

    /**
     * A configuration with the same uuid is replaced, so each rule is held once.
     */
    fun addConfiguration(configuration: BwDiRule) {
        synchronized(myConfigurations) {
            myConfigurations.removeIf { it.uuid == configuration.uuid }
            myConfigurations.add(configuration)
        }
    }

    fun removeConfigurationsWithUuid(uuid: String): Boolean {
        return synchronized(myConfigurations) { myConfigurations.removeIf { it.uuid == uuid } }
    }

    fun removeAllConfigurations() {
        synchronized(myConfigurations) { myConfigurations.clear() }
    }

    override fun getShortName(): String {
        return SHORT_NAME
    }

    override fun getDisplayName(): String {
        return "BizWorks 用户自定义规则"
    }

    override fun getGroupDisplayName(): String {
        return "BizWorks 用户自定义"
    }

    override fun getGroupPath(): Array<String> {
        return arrayOf("BizWorks", groupDisplayName)
    }

    override fun isEnabledByDefault(): Boolean {
        return true
    }

    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        return PsiElementVisitor.EMPTY_VISITOR
    }

    companion object {
        const val SHORT_NAME = "BwDiBaseInspection"
    }
}
