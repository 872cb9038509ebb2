/*
 * Chooses which recommended plugin ids to offer, records each offer in the application-wide
 * PluginSuggestionsRepo service and, in one path, shows an information notification listing the
 * chosen plugins. An id is offered only if the repo's maySuggest allows it and the host does not
 * already have the plugin installed. The notification path also needs a description in descMap for
 * the id. Its two buttons either log the choice and run the registered
 * InstallRecommendPluginsAction, or record the ids with true in the repo. The second method
 * applies the same filters, can skip the repo check and only records the ids.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.InstallRecommendPluginsAction
import com.alibaba.bizworks.ide.plugin.idea.other.suggestions.PluginSuggestionsRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.isPluginInstalled as isHostPluginInstalled // the core's PluginManagerCore lists it in its metadata but not its bytecode
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project

class RecommendPluginUtil {
    companion object {
        const val P3C = "com.alibaba.p3c.smartfox"
        const val COSY = "com.alibabacloud.intellij.cosy"

        @JvmStatic
        fun showRecommendAndInstallIfNeed(
            project: Project,
            pluginIds: List<String>
        ) {
            val repo = ApplicationManager.getApplication().service<PluginSuggestionsRepo>()

            // Ids without a descMap entry are dropped, so passing only COSY yields an empty list
            // and returns before the repo is touched; only the P3C value has a description.
            val toSuggest = pluginIds
                .map { PluginId.getId(it) }
                .filter { repo.maySuggest(it.idString) && !PluginManagerCore.isHostPluginInstalled(it) }
                .filter { descMap[it.idString] != null }
            if (toSuggest.isEmpty()) {
                return
            }
            // Each chosen id is recorded with false before the notification appears. The
            // never-suggest button records the same ids again with true.
            toSuggest.forEach { repo.touchSuggest(it.idString, false) }

            // Each description becomes one list item, joined by "<br/>". For the single P3C id
            // this gives "<ul><li>阿里规约扫描插件</li></ul>".
            val plugins = toSuggest.map { descMap[it.idString] }
                .joinToString("<br/>", prefix = "<ul>", postfix = "</ul>") { "<li>$it</li>" }
            val notification = PluginUtil.NORMAL_GROUP.createNotification(
                "BizWorks 插件推荐",
                "推荐您安装以下插件配合 BizWorks 使用:<br/> $plugins".trimIndent(),
                NotificationType.INFORMATION
            )

            // The install action is looked up under the canonical class name of
            // InstallRecommendPluginsAction as its action id.
            val installAction = ActionManager.getInstance()
                .getAction(InstallRecommendPluginsAction::class.java.canonicalName)
            // Logs the install choice, then passes the notification's event unchanged to the
            // registered action.
            val toInstallAction: (AnActionEvent) -> Unit = { event ->
                logAction(ActionId.INSTALL_RECOMMEND_PLUGIN)
                installAction.actionPerformed(event)
            }
            val toInstallNotificationAction: AnAction = NotificationAction.create("安装推荐的插件", toInstallAction)
            notification.addAction(toInstallNotificationAction)
            val neverSuggestAction = NotificationAction.createSimple("不再提示这些插件") {
                logAction(ActionId.NOT_PROMPT_PLUGIN)
                toSuggest.forEach {
                    repo.touchSuggest(it.idString, true)
                    notification.expire()
                }
            }
            notification.addAction(neverSuggestAction)
            notification.notify(project)
        }

        @JvmStatic
        fun installRecommendPlugins(
            project: Project,
            pluginIds: List<String>,
            filterLastSuggest: Boolean = true,
            showDialog: Boolean = true
        ) {
            val repo = ApplicationManager.getApplication().service<PluginSuggestionsRepo>()
            // With filterLastSuggest false, maySuggest is skipped, so ids the repo would hold back
            // still pass; descMap is not consulted here.
            val toSuggest = pluginIds
                .map { PluginId.getId(it) }
                .filter { !filterLastSuggest || repo.maySuggest(it.idString) }
                .filter { !PluginManagerCore.isHostPluginInstalled(it) }
            if (toSuggest.isEmpty()) {
                return
            }
            // Only records each remaining id with false; nothing is installed or shown here.
            toSuggest.forEach { suggest ->
                repo.touchSuggest(suggest.idString, false)
            }
        }

        // Plugins that may be recommended, with the description shown in the notification
        private val descMap = mapOf(
            "com.alibaba.p3c.smartfox" to "阿里规约扫描插件"
        )
    }
}
