package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.archpattern.ArchPatternType
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.intellij.openapi.components.service
import mu.KLogger
import mu.KotlinLogging
import java.awt.Component
import java.awt.event.ItemEvent
import java.util.concurrent.CompletableFuture
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable

class BizWorksEditorForm(
    private val yamlConfigService: YamlConfigService,
    private val contextService: BizWorksContextService
) {
    companion object {
        private val log: KLogger = KotlinLogging.logger {}
    }

    internal lateinit var archPatternComboBox: JComboBox<String>
    internal lateinit var projectComboBox: JComboBox<BwProject>
    internal lateinit var appComboBox: JComboBox<BwApp>
    internal lateinit var appVersionComboBox: JComboBox<BwAppVersion>
    internal lateinit var moduleTable: JTable
    internal lateinit var tableScroll: JScrollPane
    internal lateinit var tableJPanel: JPanel

    private lateinit var projectLabel: JLabel
    private lateinit var versionLabel: JLabel

    /**
     * Written from listeners on the UI thread and read by pooled tasks.
     */
    @Volatile
    internal var selectedArchPattern: String? = null

    @Volatile
    private var selectedProject: BwProject? = null

    @Volatile
    private var selectedApp: BwApp? = null

    @Volatile
    private var selectedAppVersion: BwAppVersion? = null

    // default value is false
    private var preUserInfoReady = false

    private fun refreshUiForEnterprise() {
        archPatternComboBox.isEnabled = true
        projectLabel.isVisible = true
        projectComboBox.isVisible = true
        projectComboBox.isEnabled = true
        versionLabel.isVisible = true
        appVersionComboBox.isVisible = true
        appVersionComboBox.isEnabled = true
        tableJPanel.isVisible = true
        moduleTable.isEnabled = true
        tableScroll.isEnabled = true
        tableJPanel.isEnabled = true
    }

    private fun refreshUiForExpress() {
        val archMVC = ArchPatternType.MVC.name.uppercase()
        // Express mode forces the MVC pattern and locks the combo box.
        changeSelectedArchPattern(archMVC)
        archPatternComboBox.isEnabled = false
        projectLabel.isVisible = false
        projectComboBox.isVisible = false
        projectComboBox.isEnabled = false
        versionLabel.isVisible = false
        appVersionComboBox.isVisible = false
        appVersionComboBox.isEnabled = false
        tableJPanel.isVisible = false

        // The default project is swapped in only when a different project is selected, so repeated
        // calls keep the current object.
        if (selectedProject?.projectCode != "default-express") {
            val defaultProject = BwProject().apply {
                this.projectCode = "default-express"
                this.name = "default-express"
            }
            changeSelectedProject(defaultProject)
        }
    }

    /**
     * Clears both flags so listeners stay idle until the next load completes.
     */
    private fun resetInitFlag() {
        setInitDataFinished(false)
        setLoadYamlFinished(false)
    }

    private fun refreshModuleTable(mergedFileConfig: List<ModuleConfig>) {
        // The model is built on the calling thread; only installing it and sizing columns happen
        // on the UI thread.
        val bizWorksEditorTableModel = BizWorksEditorTableModel(mergedFileConfig)
        ThreadUtils.invokeLater {
            moduleTable.removeAll()
            moduleTable.model = bizWorksEditorTableModel
            val columnModel = moduleTable.columnModel
            // Assumes the model has at least 6 columns. Columns 0 to 4 get 130 px, and column 5
            // gets 330 px.
            for (idx in 0..<6) {
                val tableColumn = columnModel.getColumn(idx)
                tableColumn.preferredWidth = 130
                if (idx == 5) {
                    tableColumn.preferredWidth = 330
                }
            }
        }
    }

    private fun initData(): CompletableFuture<Unit> = ThreadUtils.executeOnPooledThread {
        try {
            // loadAndCompareConfig() returns true when the local config changed, hence the
            // negation.
            val configNotChange = !loadAndCompareConfig()
            setLoadYamlFinished(true)

            // 用户登录状态与本地配置均未变化时，不重新加载数据
            if (checkUserReadyChange() && configNotChange) {
                return@executeOnPooledThread
            }
            val configService = getProject().service<ProjectConfigService>()
            // Remote data is fetched only when the project has a BizWorks yaml file.
            if (configService.findBizWorksYamlPath() != null) {
                doInitData()
            }
        } catch (e: Exception) {
            val msg = "从服务端初始化 UI editor 数据异常, 根据当前配置，异常信息为：${e.message}"
            log.info { msg }
            // On failure, clear the selections and the table so no stale remote data stays
            // visible.
            ThreadUtils.invokeLater {
                moduleTable.removeAll()
                tableScroll.alignmentY = Component.CENTER_ALIGNMENT

                projectComboBox.selectedItem = null
                appComboBox.selectedItem = null
                appVersionComboBox.selectedItem = null

                tableJPanel.requestFocusInWindow()
            }
        } finally {
            // Listeners ignore selection events until this flag is set, so filling the combo boxes
            // during init does not trigger save or reload. It is set on the UI thread after queued
            // updates, even after a failure.
            ThreadUtils.invokeLater {
                log.info("初始化 Editor UI 完成...")
                setInitDataFinished(true)

                tableJPanel.requestFocusInWindow()
            }
        }
    }

    /**
     * Returns true when the login state is the same as at the last call, and records the current
     * state. Each call overwrites preUserInfoReady, so it must run exactly once per initData pass.
     */
    private fun checkUserReadyChange(): Boolean {
        val rs = contextService.isUserInfoReady == preUserInfoReady
        preUserInfoReady = contextService.isUserInfoReady
        return rs
    }

    /**
     * Each level needs the one above: with no selected project, apps are not loaded; with no
     * selected app, neither versions nor modules are loaded.
     */
    private fun doInitData() {
        if (!contextService.isUserInfoReady) {
            return
        }
        setProjectList(yamlConfigService.remoteProjectList)

        // 设置后台应用列表数据
        val project = selectedProject ?: return
        val remoteAppList = yamlConfigService.getRemoteAppList(project)
        setAppList(remoteAppList)

        // 设置应用版本列表数据
        val app = selectedApp ?: return
        val remoteAppVersionList = yamlConfigService.getRemoteAppVersionList(app)
        setAppVersionList(remoteAppVersionList)

        // 设置从后台拿到的数据列表
        val moduleList = yamlConfigService.getRemoteModuleList(app)
        setModulesFromRemote(moduleList)
    }

    private fun initArchPatternListener() {
        archPatternComboBox.addItemListener {
            if (it.stateChange != ItemEvent.SELECTED || !getInitDataFinished()) return@addItemListener

            log.devTraceT { "BizWorksEditor Data - onArchPatternChange：$selectedArchPattern --> ${it}" }
            // also returns the non-null string, so the pooled task always runs. It reads the field
            // rather than the event, so it applies whatever pattern is latest when it executes.
            it.item.toString().also { archPattern ->
                selectedArchPattern = archPattern
            }?.also { _ ->
                ThreadUtils.executeOnPooledThread {
                    selectedArchPattern?.let { pattern -> changeSelectedArchPattern(pattern) }
                }
            }
        }
    }

    private fun initProjectListener() {
        projectComboBox.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED && getInitDataFinished()) {
                onProjectChange(e.item as BwProject)
            }
        }
    }

    private fun onProjectChange(item: BwProject) {
        log.devTraceT { "BizWorksEditor Data - onProjectChange：$selectedProject --> ${item}" }
        selectedProject = item

        ThreadUtils.executeOnPooledThread {
            saveProject(item)
            yamlConfigService.asyncGetRemoteAppList(item) { appList -> setAppList(appList) }
        }
    }

    private fun initAppListener() {
        appComboBox.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED && getInitDataFinished()) {
                onAppChange(e.item as BwApp)
            }
        }
    }

    private fun onAppChange(item: BwApp) {
        log.devTraceT { "BizWorksEditor Data - onAppChange：$selectedApp --> ${item}" }
        selectedApp = item

        ThreadUtils.executeOnPooledThread {
            saveApp(item)
            yamlConfigService.asyncGetRemoteAppVersionList(item) { versionList -> setAppVersionList(versionList) }
        }
    }

    private fun initAppVersionListener() {
        appVersionComboBox.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED && getInitDataFinished()) {
                onAppVersionChange(e.item as BwAppVersion)
            }
        }
    }

    private fun onAppVersionChange(item: BwAppVersion?) {
        log.devTraceT { "BizWorksEditor Data - onAppVersionChange：$selectedAppVersion --> ${item}" }

        // The chosen version is written onto the app object held by the app combo box, so the
        // module request below carries that version and status.
        val appInComboBox = this.appComboBox.selectedItem as BwApp?
        appInComboBox?.version = item?.version
        appInComboBox?.versionStatus = item?.versionStatus

        selectedAppVersion = item

        ThreadUtils.executeOnPooledThread {
            saveAppVersion(item)
            yamlConfigService.asyncGetRemoteModuleList(appInComboBox) { moduleConfigs -> setModulesFromRemote(moduleConfigs) }
        }
    }
}
