package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.converter.ModuleConfigConverter
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlInvalidException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig.YamlConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.fasterxml.jackson.module.kotlin.readValue
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Computable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import javax.swing.JComboBox
import org.jetbrains.yaml.psi.YAMLFile

class BizWorksEditorForm(
    val file: VirtualFile,
    private val yamlConfigService: YamlConfigService
) {
    private lateinit var bizWorksYamlAccessor: BizWorksYamlAccessor

    lateinit var projectComboBox: JComboBox<BwProject>

    lateinit var appComboBox: JComboBox<BwApp>

    lateinit var appVersionComboBox: JComboBox<BwAppVersion>

    @Volatile
    private var projectList: List<BwProject> = emptyList()

    @Volatile
    private var appList: List<BwApp> = emptyList()

    @Volatile
    private var appVersionList: List<BwAppVersion> = emptyList()

    @Volatile
    var modules: List<ModuleConfig> = emptyList()

    // 记录上次选择匹配的项目
    @Volatile
    private var selectedProject: BwProject? = null

    @Volatile
    private var selectedApp: BwApp? = null

    @Volatile
    private var selectedAppVersion: BwAppVersion? = null

    @Volatile
    private var initialYamlConfigs : List<EnterpriseModulesYamlConfig>? = null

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
        } else if (getInitDataFinished()) {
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
            { t1, t2 -> t1?.id == t2?.id },
            projectComboBox,
            { t -> projectChange(t) },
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
            { t1, t2 -> t1?.id == t2?.id },
            appComboBox,
            { t -> appChange(t) },
        )
    }

    fun setAppVersionList(versionList: List<BwAppVersion>) {
        this.appVersionList = versionList
        val pre = selectedAppVersion
        setRemoteList(
            pre,
            { t -> selectedAppVersion = t },
            appVersionList,
            { t1, t2 -> t1?.id == t2?.id },
            appVersionComboBox,
            { t -> appVersionChange(t) },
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
                        module.packages = yamlConfig.packages?.map { p -> PackageConfig(selected = true, pkg = p) }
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
                modules = ModuleConfigConverter.toMdModuleList(moduleConfigs)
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
        val modulesAsStr = bizWorksYamlAccessor.getModulesAsStr()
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
            val b = mergedConfigs.all { m -> m.packages.all { p -> p.pkg.isNullOrBlank() } }
            // Initial configs are merged back only when every package name in the merged result is
            // blank.
            if (b) {
                mergedConfigs = yamlConfigService.mergeFileConfig(mergedConfigs, initialYamlConfigs)
            }
        }
        modules = mergedConfigs
        // 刷新表格的内容
        ThreadUtils.invokeLater { refreshModuleTable(mergedConfigs) }
        // 将远端合并数据更新到file中
        val newYamlConfigs = ModuleConfigConverter.toModulesYamlConfigs(mergedConfigs)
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
        val newYamlConfigs = ModuleConfigConverter.toModulesYamlConfigs(moduleConfigs)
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
}
