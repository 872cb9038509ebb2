package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.common.env.watchInDev
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.archpattern.ArchPatternType
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleConfigConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.action.login.BizWorksLoginDialog
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.fasterxml.jackson.module.kotlin.readValue
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.executeCommand
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.withGroupId
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.ui.AnimatedIcon
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import io.github.oshai.kotlinlogging.Level
import java.awt.Component
import java.awt.Dimension
import java.awt.Insets
import java.awt.event.ItemEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.SwingConstants
import kotlin.time.TimeSource
import mu.KLogger
import mu.KotlinLogging
import org.jetbrains.yaml.psi.YAMLFile

class BizWorksEditorForm(
    val file: VirtualFile,
    val project: Project,
) {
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

    // 项目列表

    @Volatile
    private var projectList: List<BwProject> = emptyList() // 初始化为空
    @Volatile
    private var appList: List<BwApp> = emptyList() // 初始化为空
    @Volatile
    private var appVersionList: List<BwAppVersion> = emptyList() // 初始化为空
    @Volatile
    internal var modules: List<ModuleConfig> = emptyList() // 初始化为空


    @Volatile
    internal var selectedArchPattern: String? = null
    @Volatile
    private var selectedProject: BwProject? = null
    @Volatile
    private var selectedApp: BwApp? = null

    @Volatile
    private var selectedAppVersion: BwAppVersion? = null  // 当前选中的版本
    @Volatile
    private var initialYamlConfigs: List<EnterpriseModulesYamlConfig>? = null


    private val yamlConfigService: YamlConfigService
    private val contextService: BizWorksContextService
    private lateinit var bizWorksYamlAccessor: BizWorksYamlAccessor

    private val document: Document by lazy {
        // A file without a document throws BizWorksYamlInvalidException (logged) on first access.
        runReadAction(BizWorksEditorFormDocumentLookup(this))
    }

    /**
     * Edits made under this id share one command group, so they can merge into a single undo step.
     */
    private val commandGroupId by lazy {
        withGroupId(document, EDITOR_COMMAND_GROUP_ID)
    }


    private var _loadYamlFinished = AtomicBoolean(true)
    private val _initDataFinished = AtomicBoolean(true)
    private var preUserInfoReady = false

    init {
        // Builds the components of the form layout, as the GUI form compiler does at the start of the constructor.
        `$$$setupUI$$$`()

        // 初始化yamlConfigService
        yamlConfigService = project.getService(YamlConfigService::class.java)

        contextService = project.getService(BizWorksContextService::class.java)

        // The UI is built on the calling thread before listeners and the accessor are set up on a
        // pooled thread, so the components exist by then.
        watchInDev("BizWorksEditorForm init") {
            initDefaultUI()
            ThreadUtils.executeOnPooledThread {
                initListeners()
                resetBizWorksYamlAccessor()
            }
        }
    }


    private fun createUIComponents() {
        // Builds the loading label with an animated spinner icon.
        loadingJLabel = JLabel("", AnimatedIcon.Default(), SwingConstants.LEFT)
    }

    private fun changeSelectedArchPattern(value: String?) {
        // Null, blank, or the current pattern ignoring case changes nothing.
        val pattern = value
            ?.takeIf { !it.equals(selectedArchPattern, true) && it.isNotBlank() }


        pattern?.also {
            // 更新模型层
            selectedArchPattern = it

            archPatternComboBox.innerSelect(it)
        }
    }

    /**
     * 切换选择工程
     */
    internal fun changeSelectedProject(value: BwProject?) {
        // Returns early only when the value is equal and has the same name; two nulls also return
        // here.
        if (value == selectedProject && value?.name == selectedProject?.name) return

        val isExisting = projectList.contains(value)

        // An unknown project is appended to the list and shown first in the combo box; null is
        // never added.
        if (value != null && !isExisting) {
            // The list is replaced rather than mutated, so readers of the volatile field always
            // see a whole list.
            projectList = projectList + value

            // for combox 要求必须在 edt线程完成
            ThreadUtils.invokeLater {
                projectComboBox.insertItemAt(value, 0)
            }
        }

        // Takes the list's equal instance, so a null value leaves nothing selected.
        selectedProject = projectList.firstOrNull { it == value }

        // for combox 要求必须在 edt线程完成
        projectComboBox.innerSelect(selectedProject)
    }

    internal fun changeSelectedApp(value: BwApp?) {
        if (selectedApp == value && value?.name == selectedApp?.name) return

        val isExisting = appList.contains(value)

        if (value != null && !isExisting) {
            appList = appList + value

            // for combox 要求必须在 edt线程完成
            ThreadUtils.invokeLater {
                appComboBox.insertItemAt(value, 0)
            }
        }

        // A null app is passed to onAppChange on the EDT, after this method has returned.
        if (value == null) {
            ThreadUtils.invokeLater {
                onAppChange(null)  // ✅ 明确传递 null（这里语义更清晰）
            }
        }

        selectedApp = appList.firstOrNull { it == value }

        // for combox 要求必须在 edt线程完成
        appComboBox.innerSelect(selectedApp)


    }

    internal fun changeSelectedAppVersion(appVersion: BwAppVersion?) {
        // Reselecting the current version skips the combo and app updates.
        if (appVersion == selectedAppVersion) {
            return
        }

        // An unknown version is added to the list at once, so the lookup below finds it, and shown
        // at the top of the combo box.
        if (appVersion != null && appVersion !in appVersionList) {
            appVersionList = appVersionList + appVersion

            // The combo box is changed only on the UI thread, after this method has returned.
            ThreadUtils.invokeLater {
                appVersionComboBox.insertItemAt(appVersion, 0)
            }
        }

        if (appVersion == null) {
            ThreadUtils.invokeLater {
                onAppVersionChange(null)
            }
        }

        // Picks the list's own element equal to the argument; null always yields null because the
        // list holds only non-null versions.
        selectedAppVersion = appVersionList.firstOrNull { it == appVersion }
        appVersionComboBox.innerSelect(selectedAppVersion)

        // The app copies the chosen version's number and status; both become null when no version
        // is selected.
        selectedApp?.version = selectedAppVersion?.version
        selectedApp?.versionStatus = selectedAppVersion?.versionStatus
    }

    internal var loadYamlFinished: Boolean
        get() = _loadYamlFinished.get()
        set(value) {
            _loadYamlFinished.set(value)
        }

    /**
     * Concurrent setters with the same value race on compareAndSet, so refreshUIForInitData runs
     * once per change.
     */
    internal var initDataFinished: Boolean
        get() {
            return _initDataFinished.get()
        }

        set(value) {
            // only refresh the UI when the flag actually changes
            if (_initDataFinished.compareAndSet(!value, value)) {
                refreshUIForInitData(value)
            }
        }

    private fun initDefaultUI() {
        // Both branches must run the same steps; dev builds only wrap them in watchInDev tracing.
        if (EnvUtils.isDev()) {
            watchInDev("BizWorksEditorForm initDefaultUI", 10, Level.TRACE) {
                loadingPanel.isVisible = false
                contentPanel.isVisible = true
                archPatternComboBox.addItem(ArchPatternType.MVC.name)
                archPatternComboBox.addItem(ArchPatternType.DDD.name)
            }
        } else {
            loadingPanel.isVisible = false
            contentPanel.isVisible = true
            archPatternComboBox.addItem(ArchPatternType.MVC.name)
            archPatternComboBox.addItem(ArchPatternType.DDD.name)

        }
    }

    private fun initListeners() {
        // Keep both branches identical; only the dev one is traced.
        if (EnvUtils.isDev()) {
            watchInDev("BizWorksEditorForm initListeners", 10, Level.TRACE) {
                moduleTable.addMouseListener(TableListener())

                loginLabel.addMouseListener(LoginLabelListener())

                initArchPatternListener()
                initProjectListener()
                initAppListener()
                initAppVersionListener()
            }
        } else {
            moduleTable.addMouseListener(TableListener())

            loginLabel.addMouseListener(LoginLabelListener())

            initArchPatternListener()
            initProjectListener()
            initAppListener()
            initAppVersionListener()
        }
    }

    // 开发环境下记录代码块耗时，超过 maxMillis 时报错
    private fun trace(name: String, maxMillis: Long, work: () -> Unit) {
        val level = Level.TRACE
        // Outside dev, work runs with no timing or logging.
        if (!EnvUtils.isDev()) {
            work()
            return
        }

        val msgPrefix = "WatchInDev - [$name]"
        EnvUtils.log.atT(level) { msgPrefix }

        val timeMark = TimeSource.Monotonic.markNow()

        // The finally block logs the elapsed time even when work throws; the exception still
        // propagates.
        try {
            work()
        } finally {
            val elapsed = timeMark.elapsedNow()
            val micros = elapsed.inWholeMicroseconds
            // Integer division truncates: 50999 μs gives 50 ms, which does not exceed a 50 ms
            // limit.
            val millis = micros / 1000
            if (millis > maxMillis) {
                val oddMsg = "$msgPrefix 执行时间 ${micros}μs ${millis}ms 超设定限制，设定最大${maxMillis} !"
                EnvUtils.log.devErrorT(BizWorksException(oddMsg)) { oddMsg }
            } else {
                EnvUtils.log.atT(level) {
                    "IDE 性能优化分析：$msgPrefix execute $micros μs , $millis ms"
                }
            }
        }
    }

    private fun refreshUIForInitData(initFinished: Boolean) =
        trace("refreshUIForInitData", 50L) {
            ThreadUtils.invokeLater(BizWorksEditorFormRefreshUIForInitData(initFinished, this))
        }

    /**
     * 刷新数据和页面 UI
     */
    fun refreshDataAndUI() = trace("BizWorksEditorForm RefreshUI", 1000L) {
        // 在后台线程重置初始化标记
        ThreadUtils.executeOnPooledThread {
            // This runs on a pooled thread, so its time is not counted in this trace and it may
            // not finish before initData().
            trace("resetInitFlag()", 10L) { resetInitFlag() }
        }

        // Both arguments go unused; refreshUI() re-reads isUserInfoReady(), so a failed or null
        // fetch leads to the not-logged-in layout.
        fun onUserInfoReady(info: BizWorksUserInfo?, ex: Throwable?): CompletableFuture<Unit> {
            refreshUI()
            return initData()
        }

        val userInfoReady = contextService.isUserInfoReady()
        if (userInfoReady) {
            // 刷新UI
            refreshUI(true)
            // 刷新数据
            initData()
        } else {
            // 用户信息未就绪时异步获取，完成后在 EDT 上刷新
            BizWorksUserService.getInstance()
                .tryGetUserInfoAsync()
                .handleAsync(::onUserInfoReady, ThreadUtils.getEdtExecutor())
        }
    }

    internal fun refreshUI(
        userInfoReady: Boolean = contextService.isUserInfoReady()
    ) {
        if (userInfoReady) {
            refreshUIForLogin()
        } else {
            refreshUIForNotLogin()
        }
    }

    private fun refreshUIForNotLogin() {
        loginLabel.isVisible = true
        archPatternComboBox.isEnabled = false
        projectLabel.isVisible = false
        projectComboBox.isVisible = false
        versionLabel.isVisible = false
        appVersionComboBox.isVisible = false
        appComboBox.isEnabled = false
        tableJPanel.isVisible = false
    }

    private fun refreshUIForLogin() {
        loginLabel.isVisible = false
        appComboBox.isEnabled = true
        refreshUiForEnterprise()
    }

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
        initDataFinished = false
        loadYamlFinished = false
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
            loadYamlFinished = true

            // 用户登录状态与本地配置均未变化时，不重新加载数据
            if (checkUserReadyChange() && configNotChange) {
                return@executeOnPooledThread
            }
            val configService = project.service<ProjectConfigService>()
            // Remote data is fetched only when the project has a BizWorks yaml file.
            if (configService.findBizWorksYamlPath() != null) {
                doInitData()
            }
        } catch (e: Exception) {
            val msg = "从服务端初始化 UI editor 数据异常, 根据当前配置，异常信息为：${e.message}"
            log.info { msg }
            ThreadUtils.invokeLater(BizWorksEditorFormInitDataError(msg))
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
                initDataFinished = true

                tableJPanel.requestFocusInWindow()
            }
        }
    }

    /**
     * 读取本地 yaml 配置, 与界面当前的选择比较, 不同的部分更新到界面
     *
     * A project, app or version found in the loaded remote lists is reused; an unknown code is shown
     * by its code alone.
     *
     * @return true 本地配置与界面不一致 (已更新到界面)
     */
    private fun loadAndCompareConfig(): Boolean {
        resetBizWorksYamlAccessorIfNeed()
        val accessor = bizWorksYamlAccessor
        var changed = false

        val archPattern = accessor.archPattern?.takeIf { it.isNotBlank() }
        if (archPattern != null && !archPattern.equals(selectedArchPattern, true)) {
            changeSelectedArchPattern(archPattern)
            changed = true
        }

        val projectCode = accessor.projectCode?.takeIf { it.isNotBlank() }
        if (projectCode != selectedProject?.projectCode) {
            changeSelectedProject(projectCode?.let { code ->
                projectList.firstOrNull { it.projectCode == code }
                    ?: BwProject().apply { this.projectCode = code; this.name = code }
            })
            changed = true
        }

        val appCode = accessor.appCode?.takeIf { it.isNotBlank() }
        if (appCode != selectedApp?.applicationCode) {
            changeSelectedApp(appCode?.let { code ->
                appList.firstOrNull { it.applicationCode == code }
                    ?: BwApp().apply { this.projectCode = projectCode; this.applicationCode = code; this.name = code }
            })
            changed = true
        }

        val version = accessor.appVersion?.takeIf { it.isNotBlank() }
        if (version != selectedAppVersion?.version) {
            changeSelectedAppVersion(version?.let { v ->
                appVersionList.firstOrNull { it.version == v }
                    ?: BwAppVersion().apply { this.projectCode = projectCode; this.appCode = appCode; this.version = v }
            })
            changed = true
        }

        val yamlModules = accessor.getModules<List<EnterpriseModulesYamlConfig>>()
        if (yamlModules != ModuleConfigConverter.INSTANCE.toModulesYamlConfigs(modules)) {
            changed = true
        }
        setModulesFromYaml(yamlModules)
        return changed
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
        setProjectList(yamlConfigService.getRemoteProjectList())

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
            if (it.stateChange != ItemEvent.SELECTED || !initDataFinished) return@addItemListener

            log.devTraceT { "BizWorksEditor Data - onArchPatternChange：$selectedArchPattern --> ${it}" }
            // also returns the non-null string, so the pooled task always runs. It reads the field
            // rather than the event, so it applies whatever pattern is latest when it executes.
            it.item.toString().also { archPattern ->
                selectedArchPattern = archPattern
            }?.also { _ ->
                ThreadUtils.executeOnPooledThread(BizWorksEditorFormArchPatternSave(this@BizWorksEditorForm))
            }
        }
    }

    private fun initProjectListener() {
        projectComboBox.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED && initDataFinished) {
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
            if (e.stateChange == ItemEvent.SELECTED && initDataFinished) {
                onAppChange(e.item as BwApp)
            }
        }
    }

    private fun onAppChange(item: BwApp?) {
        log.devTraceT { "BizWorksEditor Data - onAppChange：$selectedApp --> ${item}" }
        selectedApp = item

        ThreadUtils.executeOnPooledThread {
            saveApp(item)
            yamlConfigService.asyncGetRemoteAppVersionList(item) { versionList -> setAppVersionList(versionList) }
        }
    }

    private fun initAppVersionListener() {
        appVersionComboBox.addItemListener { e ->
            if (e.stateChange == ItemEvent.SELECTED && initDataFinished) {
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

    private fun <T> setRemoteList(
        pre: T?,
        setVal: (t: T?) -> Unit,
        valList: List<T>,
        compare: (t1: T?, t2: T?) -> Boolean,
        comboBox: JComboBox<T>,
        doChangeFun: (t: T?) -> Unit,
        keepNull: Boolean = false
    ) {
        // The selection is cleared first; it is only restored by the change handler below or by
        // setVal(pre) in the initialised branch.
        setVal(null)
        // 看是否有和上次选中项相匹配的(新的ID和上次匹配即为匹配)
        val newSelected = valList.find { compare(it, pre) }
        // 刷新所有下拉列表
        ThreadUtils.invokeLater {
            // Items are refilled later on the UI thread, while the change handler below runs at
            // once on the calling thread, so it can fire before the combo box holds the new items.
            comboBox.removeAllItems()
            valList.forEach { comboBox.addItem(it) }
        }
        // 页面刷新期间可能有项切换事件，所以在此处重新设置之前选中的项，如果没有就选及列表最新第一项
        if (newSelected != null) {
            // 如果找到匹配的选中项，设置新的选中项为之前选中的
            doChangeFun(newSelected)
        } else if (pre == null && keepNull) {
            // 之前如果就是空 ，而且保持空
            doChangeFun(null)
        } else if (initDataFinished) {
            // 原来非空的情况
            setVal(pre)
            // Once initial data is loaded and nothing matches, the old selection value is kept but
            // the change handler gets the first new item, or null for an empty list.
            doChangeFun(valList.firstOrNull())
        } else {
            // Before initial data is loaded, an unmatched selection is reported as null.
            doChangeFun(null)
        }
    }

    // 重新设置项目列表
    private fun setProjectList(projectList: List<BwProject>) {
        this.projectList = projectList
        val pre = selectedProject
        // Projects keep an empty selection when nothing was chosen, instead of falling back to the
        // first item.
        setRemoteList(
            pre,
            { t -> selectedProject = t },
            projectList,
            { t1, t2 -> t1?.projectCode == t2?.projectCode },
            projectComboBox,
            { t -> changeSelectedProject(t) },
            true,
        )
    }

    // 重新设置应用列表
    fun setAppList(appList: List<BwApp>) {
        this.appList = appList
        val pre = selectedApp
        setRemoteList(
            pre,
            { t -> selectedApp = t },
            appList,
            { t1, t2 -> t1?.applicationCode == t2?.applicationCode },
            appComboBox,
            { t -> changeSelectedApp(t) },
        )
    }

    fun setAppVersionList(versionList: List<BwAppVersion>) {
        this.appVersionList = versionList
        val pre = selectedAppVersion
        setRemoteList(
            pre,
            { t -> selectedAppVersion = t },
            appVersionList,
            { t1, t2 -> t1?.version == t2?.version },
            appVersionComboBox,
            { t -> changeSelectedAppVersion(t) },
        )
    }

    // 更新本地yaml中的Modules
    private fun setModulesFromYaml(moduleConfigs: List<EnterpriseModulesYamlConfig>) {
        if (moduleConfigs.isEmpty()) {
            // 外部配置为空
            modules = emptyList()
        } else {
            // 组装属性并相互比较审计类型
            var allMatch = modules.size == moduleConfigs.size
            if (allMatch) {
                // 用户在IDEA修改信息 从File更新到module中
                for ((index, module) in modules.withIndex()) {
                    // Modules are paired by position, so reordering in the file counts as a
                    // mismatch.
                    val yamlConfig = moduleConfigs[index]
                    // If code and type match, only the packages are refreshed, each marked
                    // selected; null packages become an empty list.
                    if (yamlConfig.code == module.name && yamlConfig.type == module.kind?.code) {
                        // 包
                        module.packages = yamlConfig.packages?.map { p -> PackageConfig(enable = true, pkg = p) }
                            ?: emptyList()
                    } else {
                        // 类型不一致变记录
                        allMatch = false
                    }
                }
            }
            // Any size, code or type mismatch replaces the whole module list from the file.
            if (!allMatch) {
                // 只要当前moduels中的任何元素与yamlConfigs没有对应上说明用户在外部修改了文件
                // 将外部的变化转换后一STDM为准 整体替换
                modules = ModuleConfigConverter.INSTANCE.toMdModuleList(moduleConfigs)
            }
        }
        // 再刷新的UI组件内容就是应用配置
        refreshModuleTable(modules)
        // Only the first file content is kept; an empty list is stored too and later skipped by
        // the isNullOrEmpty check.
        if (initialYamlConfigs == null) {
            initialYamlConfigs = moduleConfigs
        }
    }

    // 远端数据更新从yml配置文件中找到匹配的以找到用户在当前界面的配置
    fun setModulesFromRemote(moduleConfigs: List<ModuleConfig>) {
        val modulesAsStr = bizWorksYamlAccessor.modulesAsStr
        // A missing modules section and a parse failure both give an empty file config.
        val fileConfigs = if (modulesAsStr == null) {
            emptyList<EnterpriseModulesYamlConfig>()
        } else {
            try {
                yaml.readValue<List<EnterpriseModulesYamlConfig>>(modulesAsStr)
            } catch (e: Exception) {
                val msg = "读取 BizWorks.yaml modules 异常, 请检查格式符合"
                BizWorksYamlAccessor.log.devTraceT(e) { msg }
                PluginUtil.show(msg, "解析配置异常")
                emptyList<EnterpriseModulesYamlConfig>()
            }
        }
        // 完全合并远端 + file->Remote
        var mergedConfigs = yamlConfigService.mergeFileConfig(moduleConfigs, fileConfigs)
        // 如果没有全部报填 尝试使用上次设置的(可能在没有拿到远端数据之前就被外部修改
        if (!initialYamlConfigs.isNullOrEmpty()) {
            // 目前刷新规则中只在全部包名没有填写才视为首次
            val allPackagesBlank = mergedConfigs.all { m -> m.packages.all { p -> p.pkg.isNullOrBlank() } }
            // Initial configs are merged back only when every package name in the merged result is
            // blank.
            if (allPackagesBlank) {
                mergedConfigs = yamlConfigService.mergeFileConfig(mergedConfigs, initialYamlConfigs)
            }
        }
        modules = mergedConfigs
        // 刷新表格的内容
        ThreadUtils.invokeLater { refreshModuleTable(mergedConfigs) }
        // 将远端合并数据更新到file中
        val newYamlConfigs = ModuleConfigConverter.INSTANCE.toModulesYamlConfigs(mergedConfigs)
        // The file is written only when the converted modules differ by equals from what was read.
        if (newYamlConfigs != fileConfigs) {
            saveYamlModules(newYamlConfigs)
        }
    }

    fun setModulesFromUI(moduleConfigs: List<ModuleConfig>) {
        if (modules !== moduleConfigs) {
            modules = moduleConfigs
        }
        // Unlike the remote path, UI edits are always written.
        val newYamlConfigs = ModuleConfigConverter.INSTANCE.toModulesYamlConfigs(moduleConfigs)
        saveYamlModules(newYamlConfigs)
    }

    private fun resetBizWorksYamlAccessorIfNeed() {
        // The accessor is rebuilt when it was never created or is no longer valid.
        if (!this::bizWorksYamlAccessor.isInitialized || !bizWorksYamlAccessor.isValid()) {
            resetBizWorksYamlAccessor()
        }
    }

    private fun resetBizWorksYamlAccessor() {
        // The PSI lookup runs inside a read action; a non-YAML or missing file throws.
        val yamlFile = ApplicationManager.getApplication().runReadAction(Computable {
            PsiManager.getInstance(project).findFile(file)
        }) as? YAMLFile
            ?: throw BizWorksYamlInvalidException("文件不可写，请检查 ${file.path} 并刷新文件状态，重新编辑。")
                .logError()
        bizWorksYamlAccessor = BizWorksYamlAccessor(yamlFile)
    }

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
            bizWorksYamlAccessor.setModules(modules)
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

    private fun <T> JComboBox<T>.innerSelect(item: T?) {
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

                // Apply the edited packages to the module of this row (column 1 name, column 2 kind code) off the EDT
                ThreadUtils.executeOnPooledThread(BizWorksEditorFormTableListenerMouseClicked(newValue, this@BizWorksEditorForm, code, type))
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
        private val log: KLogger = KotlinLogging.logger {}
        private const val DEFAULT_EXPRESS_PROJECT_CODE = "default-express"
        private const val EDITOR_COMMAND_GROUP_ID = "BizWorksEditor.changeConfig.GROUP_ID"
    }
}
