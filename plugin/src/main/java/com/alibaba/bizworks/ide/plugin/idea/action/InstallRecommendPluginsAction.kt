package com.alibaba.bizworks.ide.plugin.idea.action

import com.alibaba.bizworks.ide.plugin.idea.action.common.RecommendPluginUtil
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.isPluginInstalled as isHostPluginInstalled // the core's PluginManagerCore lists it in its metadata but not its bytecode
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.installAndEnable

/**
 * Installs the recommended plug-ins that are not installed yet; run from the "安装推荐的插件" action of
 * the recommendation notification (RecommendPluginUtil), which looks it up by its class name.
 */
class InstallRecommendPluginsAction : AnAction() {

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val toInstall = RECOMMENDED_PLUGINS
            .map { PluginId.getId(it) }
            .filter { !PluginManagerCore.isHostPluginInstalled(it) }
        if (toInstall.isEmpty()) {
            return
        }
        // The notification already recorded the suggestion, so the last-suggest filter is off here.
        RecommendPluginUtil.installRecommendPlugins(project, toInstall.map { it.idString }, filterLastSuggest = false)
        installAndEnable(project, toInstall.toSet(), true) {}
    }

    companion object {
        private val RECOMMENDED_PLUGINS = listOf(RecommendPluginUtil.P3C)
    }
}
