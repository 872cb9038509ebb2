/*
 * Reacts to project-level messages about API config, user info and module file configs. An API
 * config change only redraws the status widget. A user info change redraws the widget, clears scan
 * results, refreshes permissions once user info is ready, and resyncs metadata in the background
 * only when BizWorks is ready and model mode is on. Module file config messages are accepted and
 * ignored.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ApiConfigChangedListener
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ModuleFileConfigsChangedListener
import com.alibaba.bizworks.ide.domain.user.msg.UserInfoChangedListener
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanRuleService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.premission.BwPermissionGatewayService
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

/**
 *
 * 接收项目级消息分发
 *
 */
class ProjectMsgListener(private val project: Project) : ApiConfigChangedListener,
    UserInfoChangedListener, ModuleFileConfigsChangedListener {

    override fun apiConfigChanged(config: BizWorksApiConfig) {
        LOG.debug("Project apiConfigChanged")
        BizWorksProject.updateWidget(project)
    }

    override fun userInfoChange(userInfo: BizWorksUserInfo) {

        // Returns early for a disposed project, so none of the widget, scan or service calls below
        // run against it.
        if (project.isDisposed) {
            return
        }
        LOG.debug("Project userInfoChange")
        BizWorksProject.updateWidget(project)
        val bizworksContextService = project.getService(BizWorksContextService::class.java)
        val scanService = project.getService(ScanService::class.java)
        // Scan results are cleared on every user change, before either readiness check is made.
        scanService.cleanScanResult()
        if (bizworksContextService.isUserInfoReady) {
            val permissionGatewayService = project.getService(BwPermissionGatewayService::class.java)
            permissionGatewayService.refreshPermission()
        }

        // Both conditions must hold. A ready context with model mode off skips the metadata
        // resync.
        if (bizworksContextService.isBizWorksReady() && bizworksContextService.enableModel()) {
            updateMetadataCache()
        }
    }

    @Deprecated("")
    override fun moduleFileConfigsChanged(moduleFileConfigs: Collection<ModuleFileConfig>) {
        //do nothing
    }

    /**
     * Calls checkAndUpdateMetadataCache, not the updateMetadataCache that the module-config
     * handler in NormalConfigChangeMsgListener uses.
     */
    private fun updateMetadataCache() {
        val metadataService = project.getService(MetadataService::class.java)
        AppUiUtil.runBackgroundTask(project, MsgBundle.message("message.notification.sync.task.title", "配置变更-")) {
            metadataService.checkAndUpdateMetadataCache()
        }
    }

    @Deprecated("")
    private fun reloadScanRule(moduleFileConfigs: Collection<ModuleFileConfig>) {
        val scanRuleService = project.getService(ScanRuleService::class.java)
        scanRuleService.reloadForModulesChanged(moduleFileConfigs)
    }

    companion object {
        private val LOG = Logger.getInstance(ProjectMsgListener::class.java)
    }
}
