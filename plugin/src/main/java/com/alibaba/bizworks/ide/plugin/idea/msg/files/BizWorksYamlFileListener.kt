/*
 * Watches file system events for paths that mention a bizworks yml or yaml name or one of
 * BwDiConfigManager's full config names, and handles them on a pooled thread after the change is
 * applied. For each valid file and each open, non-disposed project that contains it, the listener
 * decides whether the file is the project's main BizWorks config or a BwDi config. BwDi changes
 * start a background reload through BwDiConfigManager. Main config changes compare the freshly
 * loaded enterprise YAML with the one ProjectConfigService holds, set its reloadState, and refresh
 * editor notifications on the EDT. An automatic load is tried once, and only while the project has
 * neither a bwProject nor a bwApp association.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg.files

import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectLocator
import com.intellij.openapi.project.getInstance as getHostInstance // the core's ProjectLocator lists getInstance in its metadata but not its bytecode
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.path
import com.intellij.ui.EditorNotifications
import java.util.concurrent.CompletableFuture
import mu.KotlinLogging

/**
 * 监听 bizworks.yaml 文件是否被修改
 */
class BizWorksYamlFileListener : AsyncFileListener {

    /**
     * Returning null when no event is relevant means nothing runs after the change. The filtered
     * events are captured so that the work happens in afterVfsChange, once the files hold their
     * new content.
     */
    override fun prepareChange(events: MutableList<out VFileEvent>): AsyncFileListener.ChangeApplier? {
        if (events.isEmpty()) return null
        val configEvents = events.filter { mayBeConfigs(it.path) }
        if (configEvents.isEmpty()) return null
        return object : AsyncFileListener.ChangeApplier {
            override fun afterVfsChange() {
                configFileChange(configEvents)
            }
        }
    }

    /**
     * This is a cheap substring pre-filter, so a path such as "bizworks.yml.bak" also passes. The
     * real decision is made later against each project's configuration.
     */
    private fun mayBeConfigs(path: String): Boolean {
        return when {
            path.isBlank() -> false
            path.contains("bizworks.yml") -> true
            path.contains("bizworks.yaml") -> true
            else -> BwDiConfigManager.fullConfigNames.any { path.contains(it) }
        }
    }

    private fun configFileChange(events: List<VFileEvent>): CompletableFuture<Unit> = ThreadUtils.executeOnPooledThread {
        // Events without a file, and files that are no longer valid such as deleted ones, drop out
        // here.
        val validFiles = events.mapNotNull { it.file }.filter { it.isValid }
        for (file in validFiles) {
            // One file can belong to several open projects, and each of them is handled on its
            // own.
            val projects = ProjectLocator.getHostInstance().getProjectsForFile(file)
            for (project in projects.asSequence().filterNotNull().filter { !it.isDisposed }) {
                val fileName = read { file.nameWithoutExtension }
                val filePath = read { file.path }
                if (fileName.isBlank() || filePath.isBlank()) {
                    continue
                }
                val configService = project.getService(ProjectConfigService::class.java)
                val bwMainConfigPath = configService.getModulesConfigFilePath()
                // 非主配置文件（且主配置路径已知或文件名不是 bizworks）时按 BwDi 配置处理
                if (bwMainConfigPath != filePath && (!bwMainConfigPath.isNullOrBlank() || fileName != "bizworks")) {
                    val diConfigManager = project.getService(BwDiConfigManager::class.java)
                    // Files that BwDiConfigManager does not recognise as config paths are ignored.
                    if (diConfigManager.mayBeConfigPath(filePath)) {
                        onBwDiConfigChange(project, file)
                    }
                } else {
                    onBizWorksYamlChange(project, file)
                }
            }
        }
    }

    fun onBwDiConfigChange(project: Project, file: VirtualFile) = ThreadUtils.executeOnPooledThread {
        log.devTraceT {
            "BwDi Config Did Change - start！"
        }
        AppUiUtil.runBackgroundTask(
            project,
            MsgBundle.message("message.backgroundTask.bwdi.title.reloadConfigInConfigChange")
        ) {
            // Each automatic reload is recorded as a stats action before the configs are reloaded.
            logAction(ActionId.AUTO_RELOAD_AFTER_CHANGE_BWDI_CONFIG)
            val diConfigManager = project.getService(BwDiConfigManager::class.java)
            diConfigManager.reloadConfigsWithErrorMsgShow()
            log.devTraceT {
                "BwDi Config Did change - reload Finish"
            }
        }
        log.devTraceT {
            "BwDi Config Did Change - Finished！"
        }
    }

    fun onBizWorksYamlChange(project: Project, file: VirtualFile) {
        ThreadUtils.executeOnPooledThread {
            log.devTraceT {
                "BizWorks.yaml Did Change！"
            }
            val configService = project.getService(ProjectConfigService::class.java)
            val bwYamlPath = configService.findBizWorksYamlPath()
            // When no bizworks yaml is found, the event is dropped and reloadState is left
            // unchanged.
            if (bwYamlPath == null) return@executeOnPooledThread
            val newYamlConfig = ConfigFileUtils.loadEnterpriseYamlConfig(bwYamlPath)
            val oldYamlConfig = configService.getEnterpriseYamlConfigFile()
            // This relies on the loaded config type's equality. Saving the file with no real edits
            // resets the state to NONE, so any pending reload notification is cleared.
            if (newYamlConfig == oldYamlConfig) {
                configService.reloadState = ProjectConfigService.ReloadState.NONE
                ThreadUtils.runOnEDT {
                    EditorNotifications.getInstance(project).updateAllNotifications()
                }
                return@executeOnPooledThread
            }
            val associationConfigRepo = project.getService(AssociationConfigRepo::class.java)
            // Auto-load is attempted only before any association exists. hasAutoLoaded is set
            // before the attempt, so a failing load is not retried on the next change.
            if (associationConfigRepo.bwProject == null &&
                associationConfigRepo.bwApp == null &&
                !configService.hasAutoLoaded
            ) {
                configService.hasAutoLoaded = true
                try {
                    afterBizWorksYamlDidChange(configService, project)
                    val bwConfig = configService.getEnterpriseYamlConfigFile()
                    // If the stored config now equals the new one, the reload took effect and no
                    // MODIFIED flag is needed. Otherwise the code falls through and marks the
                    // config as modified.
                    if (newYamlConfig == bwConfig) return@executeOnPooledThread
                } catch (e: Exception) {
                    // On failure the user is asked to update the yaml, and reloadState is not
                    // changed.
                    BwConfigUtils.showMessageToUpdateYaml(project, e.message ?: e.toString())
                    return@executeOnPooledThread
                }
            }
            // MODIFIED reports that the stored config differs from the file. Notifications are
            // refreshed so the editors reflect this state.
            configService.reloadState = ProjectConfigService.ReloadState.MODIFIED
            ThreadUtils.runOnEDT {
                EditorNotifications.getInstance(project).updateAllNotifications()
            }
        }
    }

    /**
     * A full reloadConfig runs only when user info is ready after tryGetUserInfo. Otherwise only
     * the format of the config currently held by ProjectConfigService is validated.
     */
    fun afterBizWorksYamlDidChange(configService: ProjectConfigService, project: Project) {
        val yamlService = project.getService(YamlConfigService::class.java)
        val userService = BizWorksUserService.getInstance()
        userService.tryGetUserInfo()
        if (userService.isUserInfoReady()) {
            configService.reloadConfig()
        } else {
            yamlService.validateYamlFormat(configService.getEnterpriseYamlConfigFile())
        }
    }
}

/**
 * This file-level logger is shared by every devTraceT call in the listener.
 */
private val log = KotlinLogging.logger {}
