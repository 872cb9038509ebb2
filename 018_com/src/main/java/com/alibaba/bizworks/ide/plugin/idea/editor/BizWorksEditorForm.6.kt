package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.login.BizWorksLoginDialog
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import java.awt.Dimension
import java.awt.Insets
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.CompletableFuture
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTextField

// Editor form that saves edited values back to the YAML configuration through undoable
// commands, builds the UI components, and holds the login label and table click listeners.
class BizWorksEditorForm {

    val project: Project
    private lateinit var bizWorksYamlAccessor: BizWorksYamlAccessor

    lateinit var rootPanel: JPanel

    private lateinit var contentPanel: JPanel

    private lateinit var loadingPanel: JPanel

    internal lateinit var loadingJLabel: JLabel

    private lateinit var archPatternLabel: JLabel

    private lateinit var projectLabel: JLabel

    private lateinit var appLabel: JLabel

    private lateinit var versionLabel: JLabel

    private lateinit var loginLabel: JLabel

    internal lateinit var archPatternComboBox: JComboBox<String>

    internal lateinit var projectComboBox: JComboBox<BwProject>

    internal lateinit var appComboBox: JComboBox<BwApp>

    internal lateinit var appVersionComboBox: JComboBox<BwAppVersion>

    internal lateinit var moduleTable: JTable

    internal lateinit var tableScroll: JScrollPane

    internal lateinit var tableJPanel: JPanel

    @Volatile
    internal var modules: List<ModuleConfig> = emptyList()

    internal fun saveArchPattern(archPattern: String?) {
        if (archPattern != null) {
            if (!archPattern.equals(bizWorksYamlAccessor.archPattern, true) && archPattern.isNotBlank()) {
                execSaveCmd {
                    bizWorksYamlAccessor.archPattern = archPattern
                }
            }
        }
    }

    private fun saveProject(bwProject: BwProject?) {
        bwProject ?: return
        val projectCode = bwProject.projectCode ?: return
        if (projectCode.equals(bizWorksYamlAccessor.projectCode, true) || projectCode.isBlank()) {
            return
        }
        execSaveCmd {
            bizWorksYamlAccessor.projectCode = projectCode
        }
    }

    private fun saveApp(bwApp: BwApp?) {
        bwApp ?: return
        val applicationCode = bwApp.applicationCode ?: return
        if (applicationCode.equals(bizWorksYamlAccessor.appCode, true)) {
            return
        }

        execSaveCmd {
            bizWorksYamlAccessor.appCode = applicationCode
        }
    }

    private fun saveAppVersion(bwAppVersion: BwAppVersion?) {
        bwAppVersion ?: return
        val version = bwAppVersion.version ?: return
        if (version.equals(bizWorksYamlAccessor.appVersion,true)) {
            return
        }
        execSaveCmd {
            bizWorksYamlAccessor.appVersion = version
        }
    }

    private fun saveYamlModules(modules: List<EnterpriseModulesYamlConfig>?): CompletableFuture<Unit>? {
        if (modules.isNullOrEmpty()) {
            return null
        }
        return execSaveCmd {
            bizWorksYamlAccessor.modules = modules
        }
    }

    private fun execSaveCmd(command: () -> Unit):CompletableFuture<Unit> {
        return ThreadUtils.runWriteActionOnEDTwF {
            CommandProcessor.getInstance().executeCommand(
                project,
                command,
                "修改配置",
                commandGroupId,
                UndoConfirmationPolicy.DEFAULT,
                document
            )
        }

    }

    private fun <T> JComboBox<T>.innerSelect(item: T) {
        ThreadUtils.invokeLater {
            selectedItem = item
        }
    }

    @Suppress("DEPRECATION")
    private fun `$$$setupUI$$$`() {
        createUIComponents()
        rootPanel = JPanel()
        rootPanel.layout = GridLayoutManager(2, 1, Insets(60, 60, 60, 60), -1, -1, false, false)
        contentPanel = JPanel()
        contentPanel.layout = GridLayoutManager(8, 2, Insets(0, 0, 0, 0), -1, -1, false, false)
        rootPanel.add(
            contentPanel, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, Dimension(800, -1), null, 0, false
            )
        )
        val spacer1 = Spacer()
        contentPanel.add(
            spacer1, GridConstraints(
                7,
                0,
                1,
                2,
                GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null,
                null,
                null,
                0,
                false
            )
        )
        loginLabel = JLabel()
        loginLabel.text = "暂未登录，请登录后刷新界面重试（点击文本可快速登录）"
        contentPanel.add(
            loginLabel, GridConstraints(
                1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        archPatternLabel = JLabel()
        archPatternLabel.text = "架构"
        contentPanel.add(
            archPatternLabel, GridConstraints(
                2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        archPatternComboBox = JComboBox()
        archPatternComboBox.isEnabled = false
        contentPanel.add(
            archPatternComboBox, GridConstraints(
                2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, Dimension(130, 30), null, 0, false
            )
        )
        projectComboBox = JComboBox()
        projectComboBox.isEnabled = false
        contentPanel.add(
            projectComboBox, GridConstraints(
                3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, Dimension(150, 30), null, 0, false
            )
        )
        appComboBox = JComboBox()
        appComboBox.isEnabled = false
        contentPanel.add(
            appComboBox, GridConstraints(
                4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, Dimension(150, 30), null, 0, false
            )
        )
        appVersionComboBox = JComboBox()
        appVersionComboBox.isEnabled = false
        contentPanel.add(
            appVersionComboBox, GridConstraints(
                5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, Dimension(150, 30), null, 0, false
            )
        )
        projectLabel = JLabel()
        projectLabel.text = "项目"
        contentPanel.add(
            projectLabel, GridConstraints(
                3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        appLabel = JLabel()
        appLabel.text = "应用"
        contentPanel.add(
            appLabel, GridConstraints(
                4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        versionLabel = JLabel()
        versionLabel.text = "版本"
        contentPanel.add(
            versionLabel, GridConstraints(
                5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        tableJPanel = JPanel()
        tableJPanel.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        contentPanel.add(
            tableJPanel, GridConstraints(
                6, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null, 0, false
            )
        )
        tableScroll = JScrollPane()
        tableScroll.toolTipText = ""
        tableJPanel.add(
            tableScroll, GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW,
                null, Dimension(900, 200), null, 0, false
            )
        )
        moduleTable = JTable()
        moduleTable.autoCreateRowSorter = false
        tableScroll.setViewportView(moduleTable)
        loadingJLabel.isEnabled = true
        loadingJLabel.text = "正在从本地配置和服务端同步数据，请稍等..."
        contentPanel.add(
            loadingJLabel, GridConstraints(
                0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false
            )
        )
        loadingPanel = JPanel()
        loadingPanel.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        loadingPanel.isEnabled = false
        rootPanel.add(
            loadingPanel, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, Dimension(800, -1), null, 0, false
            )
        )
    }

    /**
     * @noinspection ALL
     */
    fun `$$$getRootComponent$$$`(): JComponent {
        return rootPanel
    }



    private inner class TableListener : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent?) {
            val table = moduleTable
            val row = table.selectedRow
            if (row < 0) {return}
            val packageInput = JTextField ()
                val oldValue = table.getValueAt(row, 5)
                packageInput.text = oldValue?.toString()
                Messages.showTextAreaDialog(packageInput, "package输入框", "bizworks")
                val newValue = packageInput.text
                table.setValueAt(newValue, row, 5)
                val code = table.getValueAt(row, 1).toString()
                val type = table.getValueAt(row, 2).toString()

                // Apply the edited package to the matching module off the EDT
                ThreadUtils.executeOnPooledThread {
                    this@BizWorksEditorForm.modules
                        .filter { it.code == code && it.type == type }
                        .forEach { it.packageName = newValue }
                }
        }
    }

    inner class LoginLabelListener : MouseAdapter() {
        override fun mouseClicked(e: MouseEvent?) {
            RuntimeContext.runWithContext(this@BizWorksEditorForm.project) {
                val dialog = BizWorksLoginDialog(this@BizWorksEditorForm.project)
                dialog.show()
            }
        }
    }

    companion object {


    }

}
