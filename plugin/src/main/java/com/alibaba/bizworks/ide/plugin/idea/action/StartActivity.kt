/*
 * Sets up the plugin each time a project opens. The first project to open also triggers
 * application-wide setup, which the lock on the private Util object limits to once per IDE
 * process. Setup includes a client identifier, listeners, services, an upgrade reminder limited to
 * once every 7 days, and a user-info refresh. start then hands the per-project work to
 * ThreadUtils.executeOnPooledThread. That work loads the bizworks yaml and the DI configs when
 * BizWorks is enabled, then may refresh the metadata cache. runActivity does not wait for that
 * work before it sets projectReady and updates the project UI. User prompts go through
 * ThreadUtils.runOnEDT.
 */
package com.alibaba.bizworks.ide.plugin.idea.action

import com.alibaba.bizworks.ide.common.datamodel.DataModelUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.utils.IdUtils
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.action.common.RecommendPluginUtil
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.common.version.VersionUtil
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.AppStateRepo
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.AppStateService
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.ProjectStateService
import com.alibaba.bizworks.ide.plugin.idea.config.proxy.ProxyConfigurable
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.google.common.collect.Lists
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.openapi.application.isCommandLine
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.intellij.openapi.ui.Messages
import com.intellij.ui.EditorNotifications
import com.intellij.util.application
import org.apache.commons.lang3.StringUtils

class StartActivity : StartupActivity {
    override fun runActivity(project: Project) {
        log.info("StartActivity: {} start", project.name)
        initOnceAfterAppStart()
        initForProject(project)

        val contextService = project.service<BizWorksContextService>()
        // Only BizWorksException is caught here. Any other exception leaves runActivity before
        // projectReady, the UI update and the plugin recommendation.
        try {
            start(project)
        } catch (e: BizWorksException) {
            log.error("BizWorks 项目启动期间有异常!" + e.message, e)
        }

        // This flag is set even when start threw a BizWorksException.
        contextService.projectReady = true

        val projectService = project.service<BizWorksProject>()
        projectService.updateUi()

        RecommendPluginUtil.showRecommendAndInstallIfNeed(project, Lists.newArrayList("com.alibaba.p3c.smartfox"))
    }

    /**
     * initialization which only execute once per ide startup
     * */
    private fun initOnceAfterAppStart() {
        // The check and the set happen under one lock, so when several projects open at once only
        // one caller goes on to the setup. The flag is set before the setup runs, so a failure
        // partway through is never retried.
        synchronized(Util) {
            if (Util.appInitialized) {
                log.trace("initOnceAfterAppStart quick return")
                return
            }
            Util.appInitialized = true
        }
        log.trace("initOnceAfterAppStart run")
        initBizWorksClientUuid()
        // 监听数据模型变化
        DataModelUtils.initListener()

        AppStateService.getInstance()
        ProxyConfigurable.getInstance()
        showTipsForRemindUserUpgradeIdea()
        BizWorksUserService.getInstance().tryRefreshUserInfoAsync()
    }

    private object Util {
        /**
         * Read and written only inside synchronized(Util) in the shown code. It is shared across
         * all projects for the life of the IDE process.
         */
        @Volatile
        var appInitialized = false
    }

    /**
     * 如果是老的IDEA版本，这里开始弹框提醒用户升级
     * */
    private fun showTipsForRemindUserUpgradeIdea() {
        // A modal dialog is skipped in test, headless and command-line runs.
        if (application.isUnitTestMode || application.isHeadlessEnvironment || application.isCommandLine) {
            return
        }
        val applicationInfo = ApplicationInfo.getInstance()
        val ideaVersion = applicationInfo.fullVersion
        // 如果不是新的idea版本就提醒
        val shouldRemindUpgrade: Boolean =
            !VersionUtil.isLargerOrEqualThan(ideaVersion, MIN_SUPPORT_IDEA_VERSION)
        if (shouldRemindUpgrade) {
            // 限流
            val appStateRepo: AppStateRepo = service()
            val now = System.currentTimeMillis()
            // 限流时间为7天
            val shouldDisplay = now - appStateRepo.state.lastRemindUpgradeTime > 7 * 24 * 3600 * 1000L
            if (shouldDisplay) {
                // The time is recorded before the dialog shows, so the 7-day window starts even if
                // the user just closes the dialog.
                appStateRepo.state.lastRemindUpgradeTime = now
                // 提醒用户升级
                val message = MsgBundle.message("message.for.remind.user.upgrade.idea")
                val title = MsgBundle.message("name")
                // A single acknowledge button with default index 0. The returned choice is
                // ignored.
                Messages.showDialog(
                    message,
                    title,
                    arrayOf("已知晓"),
                    0,
                    Messages.getInformationIcon()
                )
            }
        }
    }

    private fun initForProject(project: Project) {
        log.trace("initForProject: {}", project.name)
        // 初始化项目状态服务
        val projectStateService: ProjectStateService = project.service()
    }

    /**
     * 获取 IDE 端设备唯一标识
     */
    private fun initBizWorksClientUuid() {
        val applicationConfigService: ApplicationConfigService = ApplicationConfigService.getInstance()
        // A new id is generated only when the stored value is null or empty, so an existing
        // identifier is kept.
        if (StringUtils.isEmpty(applicationConfigService.bizWorksClientUUID)) {
            // 随机生成设备唯一标识
            applicationConfigService.bizWorksClientUUID = IdUtils.nextStr()
        }
    }

    private fun start(project: Project) {
        ThreadUtils.executeOnPooledThread {
            val contextService = project.service<BizWorksContextService>()
            // Yaml and DI loading run only for enabled projects. afterBizWorksCheck is always
            // called but checks the same flag again and returns early when it is off.
            if (contextService.isBizWorksEnable) {
                loadBizWorkYamlConfig(project)
                loadBwDiConfig(project)
            }
            afterBizWorksCheck(project)
        }
    }

    /**
     * - 用户有 bizworks(.yml/.yaml) 文件，直接刷新关联
     * - 一键融合
     */
    fun loadBizWorkYamlConfig(project: Project) {
        val configService = project.getService(ProjectConfigService::class.java)
        val bizWorksPath = configService.findBizWorksYamlPath()
        val modulesYamlPath = configService.findModulesYamlPath()
        // A multi-module project with no bizworks yaml gets the merge prompt instead of the create
        // prompt.
        if (modulesYamlPath.isNotNullOrBlank()) {
            // Java 多模块, 且是不存在 bizworks.yaml 文件的
            if (bizWorksPath.isNullOrEmpty()) {
                // 提醒一键融合
                ThreadUtils.runOnEDT { BwConfigUtils.showMessageToMergeYaml(project) }
                return
            }
        }
        // The checks differ in strictness. With modulesYamlPath set and bizWorksPath " ", the
        // merge branch is skipped because the path is not empty. The create prompt is then shown
        // here because the path is blank.
        if (bizWorksPath.isNullOrBlank()) {
            // 当前未有合并 yaml 文件
            ThreadUtils.runOnEDT { BwConfigUtils.showMessageToCreateYaml(project) }
            return
        }
        val associationConfigRepo = project.service<AssociationConfigRepo>()
        // The config is reloaded only when no bwProject or bwApp association is loaded yet.
        if (bizWorksPath.isNotNullOrBlank() && associationConfigRepo.bwProject == null && associationConfigRepo.bwApp == null) {
            try {
                val bizWorksUserService: BizWorksUserService = BizWorksUserService.getInstance()
                bizWorksUserService.tryGetUserInfo()
                // tryGetUserInfo is called first. The config is reloaded only if isUserInfoReady
                // is then true.
                if (bizWorksUserService.isUserInfoReady) {
                    configService.reloadConfig()
                }
            } catch (e: Exception) {
                // Any failure is shown as an error notification, and the return skips the banner
                // refresh below.
                PluginUtil.show(e.message, NotificationType.ERROR)
                return
            }
        }

        // 刷新 banner
        ThreadUtils.runOnEDT {
            // Editor notification banners are refreshed on the EDT so they reflect any reloaded
            // config.
            EditorNotifications.getInstance(project).updateAllNotifications()
        }
    }

    fun loadBwDiConfig(project: Project) {
        AppUiUtil.runBackgroundTask(
            project,
            MsgBundle.message("message.backgroundTask.bwdi.title.startActivityLoad")
        ) {
            val configManager = project.service<BwDiConfigManager>()
            try {
                // Only BizWorksException is caught inside the background task.
                configManager.reloadConfigs()
            } catch (e: BizWorksException) {
                //do nothing
            }
        }
    }

    /**
     * Runs on the pooled thread that start schedules, after the config loading.
     */
    fun afterBizWorksCheck(project: Project) {
        val contextService = project.service<BizWorksContextService>()
        if (!contextService.isBizWorksEnable) {
            return
        }
        val bizWorksUserService: BizWorksUserService = BizWorksUserService.getInstance()
        val configService = project.getService(ProjectConfigService::class.java)

        bizWorksUserService.tryGetUserInfo()
        // The metadata cache is checked only when config and user info are both ready and
        // enableModel() returns true.
        if (contextService.isConfigReady && contextService.isUserInfoReady) {
            // 用户登录且正确配置了当前开发的业务分支
            if (contextService.enableModel()) {
                updateMetadataCache(project)
            }
        }
    }

    /**
     * 在后台任务中检查并更新元数据缓存
     */
    private fun updateMetadataCache(project: Project) {
        val metadataService = project.getService(MetadataService::class.java)
        // The cache check runs as a background task whose title includes the "StartActivity-"
        // argument.
        AppUiUtil.runBackgroundTask(
            project,
            MsgBundle.message("message.notification.sync.task.title", "StartActivity-")
        ) { metadataService.checkAndUpdateMetadataCache() }

    }

    /**
     * MIN_SUPPORT_IDEA_VERSION is the threshold in showTipsForRemindUserUpgradeIdea. Raising it
     * makes the reminder appear on more IDE versions.
     */
    companion object {
        /**
         * BizWorks IDEA插件，要求的最低 IDEA版本要求
         * */
        const val MIN_SUPPORT_IDEA_VERSION: String = "2023.3"
    }
}
