/*
 * Routes configuration-change messages for one project to UI refreshes, rescans and metadata
 * syncs. The first overload is chosen by the runtime type of the new value: inspection settings
 * restart code analysis, and common settings are compared field by field. The second overload is
 * keyed by an explicit ConfigType. For app config it refreshes permissions, the widget and the
 * tool window, then shows an enable/disable tip. For module config it reloads scan rules, clears
 * scan results and, when BizWorks is ready, resyncs metadata in the background. The class holds no
 * state besides the project and looks up each service on every call.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanRuleService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService
import com.alibaba.bizworks.ide.plugin.domain.premission.BwPermissionGatewayService
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.config.base.CommonConfig
import com.alibaba.bizworks.ide.plugin.idea.config.inspection.InspectionConfig
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.project.Project
import mu.KotlinLogging

/**
 *
 * 接收普通的配置变更
 *
 */
class NormalConfigChangeMsgListener(val project: Project) : NormalConfigChange {

    /**
     * Picks a handler from the runtime type of current and casts pre to that same type, so a pre
     * of a different type throws ClassCastException. A current of any other type is ignored.
     */
    override fun normalConfigChange(current: Any, pre: Any) {
        when (current) {
            is CommonConfig -> {
                commonConfigChange(current, pre as CommonConfig)
            }
            is InspectionConfig -> {
                inspectionConfigChange(current, pre as InspectionConfig)
            }
        }
    }

    /**
     * Restarting the daemon makes already-open files be re-inspected under the new settings; pre
     * is not consulted.
     */
    private fun inspectionConfigChange(current: InspectionConfig, pre: InspectionConfig) {
        log.info { "InspectionConfig 变更，当前 InspectionConfig 配置: $current" }
        val codeAnalyzer = DaemonCodeAnalyzer.getInstance(project)
        codeAnalyzer.restart()
    }

    private fun commonConfigChange(current: CommonConfig, pre: CommonConfig) {
        // 启用or关闭BizWorks插件
        if (current.enableBizWorks != pre.enableBizWorks) {
            // Only logged when enableBizWorks differs from the previous value; equal values fall
            // straight through.
            log.info { "enableBizWorks 变更，当前: ${current.enableBizWorks}" }
            if (current.enableBizWorks.isEnable) {
                //启动
                val bizworksContextService = project.getService(BizWorksContextService::class.java)
            }
        }
    }

    /**
     * Overload used when the sender names the config type. Unlike the first overload, current and
     * pre may be null here.
     */
    override fun normalConfigChange(
        configType: NormalConfigChange.ConfigType,
        current: Any?,
        pre: Any?,
    ) {
        val bizWorksContextService = project.getService(BizWorksContextService::class.java)
        when (configType) {
            // The steps run in this order: permissions, widget, tool window and then the tip.
            NormalConfigChange.ConfigType.APP_CONFIG -> {
                refreshPermission()
                // 更新插件状态
                BizWorksProject.updateWidget(project)
                //刷新对应应用的工具栏
                BizWorksProject.updateToolWindow(project)
                //弹出提示
                showTipsForEnableModel(current, pre)
            }
            NormalConfigChange.ConfigType.MODULES_CONFIG -> {
                // These casts are unchecked because of generic erasure, so element types are not
                // verified. A null current or pre throws here, because the target type is
                // non-null.
                moduleConfigChange(current as List<ModuleConfig>, pre as List<ModuleConfig>)
            }
            NormalConfigChange.ConfigType.PROJECT_CONFIG -> {
                //do nothing
            }
            // YAML_FILE, APP_VERSION and APP_PERMISSION, like PROJECT_CONFIG, are accepted without
            // any action.
            NormalConfigChange.ConfigType.YAML_FILE -> {

            }
            NormalConfigChange.ConfigType.APP_VERSION -> {

            }
            NormalConfigChange.ConfigType.APP_PERMISSION -> {

            }
            else -> {
                // Any ConfigType without a branch above fails loudly, so a newly added constant
                // needs a case here.
                throw NotImplementedError()
            }
        }
    }

    private fun showTipsForEnableModel(current: Any?, pre: Any?) {
        // A null pre counts as a change, so the first app config always shows a tip. The
        // short-circuit keeps null pre from being cast. A null current (no app) shows no tip.
        val app = current as BwApp? ?: return
        if (pre == null || app.enableModel != (pre as BwApp).enableModel) {
            // Because of `== true`, a null enableModel counts as disabled. For example, pre true
            // and current null differ, so the close tip is shown.
            if (app.enableModel == true) {
                PluginUtil.show(MsgBundle.message("message.for.remind.user.open.model"), MsgBundle.message("name"))
            } else {
                PluginUtil.show(MsgBundle.message("message.for.remind.user.close.model"), MsgBundle.message("name"))
            }
        }
    }

    /**
     * The widget, scan rules and scan results are refreshed even when BizWorks is not ready; only
     * the metadata resync waits for readiness.
     */
    private fun moduleConfigChange(current: List<ModuleConfig>, pre: List<ModuleConfig>) {
        val bizworksContextService = project.getService(BizWorksContextService::class.java)
        BizWorksProject.updateWidget(project)
        reloadScanRule(current)
        //清理扫描结果
        val scanService = project.getService(ScanService::class.java)
        scanService.cleanScanResult()
        if (!bizworksContextService.isBizWorksReady()) {
            return
        }
        //重新同步模块元数据
        val metadataService = project.getService(MetadataService::class.java)
        // The resync runs as a background task with a title taken from the message bundle, so it
        // does not run inside this call.
        AppUiUtil.runBackgroundTask(project, MsgBundle.message("message.notification.sync.task.title", "配置变更-")) {
            metadataService.updateMetadataCache()
        }
    }

    private fun refreshPermission() {
        project.getService(BwPermissionGatewayService::class.java).refreshPermission()
    }

    /**
     * Receives the complete current module list; the previous list plays no part in the reload.
     */
    private fun reloadScanRule(modulesConfigs: List<ModuleConfig>) {
        val scanRuleService = project.getService(ScanRuleService::class.java)
        scanRuleService.reloadForModulesChanged(modulesConfigs)
    }

    companion object {
        private val log = KotlinLogging.logger { }
    }
}
