package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.AnimatedIcon
import mu.KLogger
import mu.KotlinLogging
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.SwingConstants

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
    private var initialYamlConfigs: List<EnterpriseModulesYamlConfig?>? = null


    private val yamlConfigService: YamlConfigService
    private val contextService: BizWorksContextService
    private lateinit var bizWorksYamlAccessor: BizWorksYamlAccessor

    private val document: Document by lazy {
        runReadAction {
            // Throws on first access if the file has no document.
            FileDocumentManager.getInstance().getDocument(file)!!
        }
    }

    /**
     * Edits made under this id share one command group, so they can merge into a single undo step.
     */
    private val commandGroupId by lazy {
        DocCommandGroupId.withGroupId(document, EDITOR_COMMAND_GROUP_ID)
    }


    private var _loadYamlFinished = AtomicBoolean(true)
    private val _initDataFinished = AtomicBoolean(true)
    private var preUserInfoReady = false

    init {
        // 初始化yamlConfigService
        yamlConfigService = project.getService(YamlConfigService::class.java)

        contextService = project.getService(BizWorksContextService::class.java)

        // The UI is built on the calling thread before listeners and the accessor are set up on a
        // pooled thread, so the components exist by then.
        EnvUtils.watchInDev("BizWorksEditorForm init") {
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

            innerSelect(archPatternComboBox, it)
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
        innerSelect(projectComboBox, selectedProject)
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
        innerSelect(appComboBox, selectedApp)


    }


    companion object {
        private val log: KLogger = KotlinLogging.logger {}
        private const val DEFAULT_EXPRESS_PROJECT_CODE = "default-express"
        private const val EDITOR_COMMAND_GROUP_ID = "BizWorksEditor.changeConfig.GROUP_ID"
    }
}
