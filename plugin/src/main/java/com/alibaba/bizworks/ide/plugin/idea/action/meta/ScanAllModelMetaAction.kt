/*
 * Runs a full model metadata scan on request and reports the outcome through the BizWorks console,
 * dialogs and notifications. isAvailable adds one condition to the base check:
 * BizWorksContextService must report that no other meta handling is under way. doAction stops with
 * an error dialog when configuration is not ready. Otherwise it hands doScan, wrapped in a read
 * action, to handleMetaAsync. doScan takes the result from ScanService and picks one of three
 * endings: an empty-result message, an error notification with a button to view the errors, or a
 * plain completion notice.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanErrorDialog
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.console.getBwConsole
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import mu.KotlinLogging

class ScanAllModelMetaAction : AbsEnableModelAction() {

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        return super.isAvailable(project, e) &&
            project.getService(BizWorksContextService::class.java).noOtherMetaHandling()
    }

    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.SCAN_ALL_META)
        // The console may be null, so every console log below uses a safe call and silently does
        // nothing without one.
        val bwConsole = project.getBwConsole(false)
        val projectModelService = project.getService(BizWorksContextService::class.java)
        val moduleName = "[模型扫描]"
        bwConsole?.logNormal { "$moduleName 开始..." }
        // The configuration check runs before any scan starts, so ScanService is never reached
        // when it fails; the console and the modal dialog show the same bundle message.
        if (!projectModelService.isConfigReady()) {
            bwConsole?.logError { "$moduleName ${MsgBundle.message("error.config.association.not.ready")}" }
            Messages.showErrorDialog(
                project,
                MsgBundle.message("error.config.association.not.ready"),
                MsgBundle.message("error.config")
            )
            return
        }

        // An exception thrown out of the handleMetaAsync call is written to the console and also
        // shown as an error notification carrying ex.message.
        try {
            projectModelService.handleMetaAsync("模型扫描") {
                // doScan runs under ReadAction.run, so the scan reads the project under the read
                // lock; the completion line is logged only if doScan returns without throwing.
                ReadAction.run<Throwable> { doScan(project) }
                bwConsole?.logNormal { "$moduleName 完成" }
            }
        } catch (ex: Exception) {
            bwConsole?.logError { "$moduleName 异常: ${ex.message}" }
            PluginUtil.show(
                ex.message, MsgBundle.message("name"),
                NotificationType.ERROR
            )
        }
    }

    fun doScan(project: Project) {
        val scanService = project.getService(ScanService::class.java)

        val scanResult = scanService.scanAllMeta()
        // Logs the unfiltered indexedFqn, the filtered resultMap and the errors as JSON, so what
        // was found can be compared with what survived filtering.
        log.devDebugT {
            """
                扫描结果: 【${json.writeValueAsString(scanResult.indexedFqn)}】
                过滤后扫描结果: 【${json.writeValueAsString(scanResult.resultMap)}】
                扫描中的错误: 【${json.writeValueAsString(scanResult.errors)}】
            """.trimIndent()
        }

        // An empty resultMap wins over errors: even with errors present, the user sees only the
        // empty-result message, shown through invokeLaterIfNeeded because Messages dialogs belong
        // on the event dispatch thread.
        if (scanResult.resultMap.isEmpty()) {
            AppUiUtil.invokeLaterIfNeeded(project) {
                Messages.showInfoMessage(
                    project,
                    MsgBundle.message("info.scan.result.empty"),
                    MsgBundle.message("info.scan")
                )
            }
            return
        }

        // For example, 3 errors with a non-empty resultMap give a notification that counts 3; its
        // button opens ScanErrorDialog with those captured errors, and the return skips the
        // success notice.
        if (scanResult.errors.isNotEmpty()) {
            val notification = PluginUtil.NORMAL_GROUP.createNotification(
                MsgBundle.message("info.scan"),
                "模型扫描完成。其中有" + scanResult.errors.size + "个错误；结果窗口仅展示成功扫描的内容，建议修复后重新扫描上报。",
                NotificationType.ERROR
            )
            val action =
                NotificationAction.create("查看错误") { _ ->
                    ScanErrorDialog.showScanErrorsDialog(project, scanResult.errors, null)
                }
            notification.addAction(action)
            notification.notify(project)
            return
        }
        // Reached only when resultMap has entries and errors is empty.
        PluginUtil.show(
            "模型扫描完成。", MsgBundle.message("name"),
        )
    }

    companion object {
        private val log = KotlinLogging.logger { }
    }
}
