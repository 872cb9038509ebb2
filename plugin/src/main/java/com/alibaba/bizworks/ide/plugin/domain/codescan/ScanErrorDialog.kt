/*
 * Shows scan errors in a non-modal dialog, grouped by severity into collapsible sections, with
 * configurable button labels and callbacks. Callers go through showScanErrorsDialog, which runs
 * onOk at once when there are no errors. Otherwise it wraps both callbacks with
 * ThreadUtils.wrapForSwitch and, inside a later invokeLater block, asks ScanService whether a
 * dialog for these errors is already showing before building one and registering it. The button
 * overrides run the caller's callback before the base DialogWrapper handling.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan

import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanError
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleAllThrowable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.gridLayout.HorizontalAlign
import com.intellij.ui.dsl.gridLayout.VerticalAlign
import javax.swing.Action
import javax.swing.JComponent

class ScanErrorDialog(
    private val project: Project,
    val errors: List<ScanError>?,
    private val cancelText: String? = "取消",
    private val okText: String = "确认",
    private val onCancel: (() -> Unit) = {},
    private val onOk: (() -> Unit) = {},
) : DialogWrapper(project) {

    init {
        title = "扫描结果的错误信息"
        // Non-modal, so show() does not block the caller.
        isModal = false
        // Must come last, because DialogWrapper.init() builds the content through
        // createCenterPanel and createActions, which read the constructor properties.
        init()
    }

    override fun createCenterPanel(): JComponent {
        return panel {
            if (errors.isNullOrEmpty()) {
                row {
                    label("扫描结果的错误信息为空")
                        .horizontalAlign(HorizontalAlign.CENTER)
                        .verticalAlign(VerticalAlign.CENTER)
                }
                return@panel
            }

            // 按 SEVERITY 分组，并依次显示
            errors.groupBy { it.severity }.toSortedMap().forEach { (severity, errors) ->
                collapsibleGroup(severity.name) {
                    // Within a group, rows are ordered by error type.
                    errors.sortedBy { it.type }.forEach { error ->
                        row {
                            text(error.message)
                        }
                    }
                }.apply {
                    // Every group starts expanded.
                    expanded = true
                }
            }

        }.withMinimumWidth(768).withMinimumHeight(576)    // 设置最小大小
            .withMaximumWidth(1280).withMaximumHeight(768)    // 设置最大大小
            .withPreferredSize(1024, 640)                // 设置首选大小
    }

    override fun createActions(): Array<Action> {
        this.okAction?.putValue(Action.NAME, okText)
        // A null or blank cancelText, such as "", leaves only the OK button.
        return if (cancelText.isNullOrBlank()) {
            arrayOf(this.okAction)
        }
        else {
            this.cancelAction?.putValue(Action.NAME, cancelText)
            arrayOf(this.okAction, this.cancelAction)
        }
    }

    override fun getDimensionServiceKey(): String {
        // Every instance shares this key, so the platform stores one remembered size and position
        // for all of them.
        return "#${ScanService::class.java.name}.showScanErrorsDialog"
    }

    override fun doOKAction() {
        with(this) {
            // The callback runs inside handleAllThrowable before super closes the dialog.
            handleAllThrowable {
                onOk()
            }

            super.doOKAction()
        }
    }

    override fun doCancelAction() {
        with(this) {
            handleAllThrowable {
                onCancel()
            }
            super.doCancelAction()
        }
    }

    companion object {

        fun showScanErrorsDialog(
            project: Project,
            errors: List<ScanError>?,
            cancelText: String? = "取消",
            okText: String = "确认",
            onCancel: (() -> Unit) = {},
            onOk: (() -> Unit) = {},
        ) {
            // With null or empty errors no dialog is shown, and the unwrapped onOk runs on the
            // caller's thread.
            if (errors.isNullOrEmpty()) {
                onOk()
                return
            }

            val scanService = project.getService(ScanService::class.java)

            val theOnCancel = ThreadUtils.wrapForSwitch(onCancel)
            val theOnOk = ThreadUtils.wrapForSwitch(onOk)

            // The duplicate check and the registration run together in one invokeLater block.
            ThreadUtils.invokeLater {
                // 判断目标警告是否存在
                if (scanService.isErrorDialogShowing(errors)) {
                    // 已存在，就不再重复弹出
                    return@invokeLater
                }

                val errorDialog =
                    ScanErrorDialog(
                        project, errors,
                        cancelText, okText,
                        theOnCancel, theOnOk
                    )

                // 存储当前展示中的对话框
                scanService.replaceScanErrorDialog(errorDialog)

                // 展示该对话框
                errorDialog.show()
            }
        }

    }

}
