/*
 * Manages a project's BizWorks YAML configuration: it guesses a base package, resolves config
 * files and directories under the project root, builds bizworks.yml from a template, merges
 * modules.yml entries into it, and shows the dialogs and notifications that start these steps. A
 * typical path runs from a notification or dialog action to template filling or merging, then a
 * file write, then openYamlFile, which hands the editor work to the EDT. The merge itself runs on
 * a pooled thread. Apart from the logger the object holds no state. Every path is derived from
 * BizWorksProject.guessBasePath, and project data comes from ProjectConfigService, BwAppService
 * and BwModuleService. The merge reads and rewrites bizworks.yml, so it creates that file from the
 * template before it does anything else.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.ads.common.conf.ConfigUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.domain.sync.framework.config.YamlUtil
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksListModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksModuleConfigYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codegen.config.BizWorksConfigFile
import com.alibaba.bizworks.ide.plugin.domain.codegen.config.BizworksConfig
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.module.BwModuleService
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.action.config.ReloadConfigAction
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.fasterxml.jackson.core.JsonGenerationException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.syncRefresh
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.AnnotatedElementsSearch
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.Charset
import java.util.LinkedHashMap
import java.util.concurrent.CompletableFuture
import kotlin.jvm.JvmStatic

object BwConfigUtils {
    private val log = KotlinLogging.logger {}

    /**
     * Relative paths of template files; of these, only BIZWORKS_CONFIG_TEMPLATE is read in this
     * object, by getBizWorksConfigFromTemplate.
     */
    const val BIZWORKS_CONFIG_TEMPLATE = "templates/enterprise.yaml"
    const val MP_SIMPLE_CONFIG_TEMPLATE = "templates/bwsimplification.mp.yaml"
    const val MP_COMP_CONFIG_TEMPLATE = "templates/bwcomplete.mp.yaml"
    const val INSPECTIONS_TEMPLATE = "templates/inspections/initialInspections.yaml"

    const val GEN_CONFIG_TEMPLATE = "templates/bwafGen/initialGenConfig.yaml"

    fun guessBasePackage(project: Project): String {
        val configService = project.getService(ProjectConfigService::class.java)

        // 先查看项目下 BizWorks 配置中的模块包名
        val moduleConfig = configService.enterpriseYamlConfigFile

        moduleConfig?.bizworks?.modules?.let { modules ->
            val packageList = ArrayList<String>()
            modules.forEach { module ->
                val packages = module.packages ?: emptyList()
                packageList.addAll(packages)
            }
            // The prefix is character-based, not segment-based, so the branches below trim it back
            // to a whole package name.
            val commonPrefix = commonPrefix(packageList)
            // A blank prefix means there are no packages or they share nothing, so the search
            // falls through to the starter class.
            if (commonPrefix.isNotBlank()) {
                // A lone package returns its parent: ["com.acme.order"] gives prefix
                // "com.acme.order", which equals the first entry, so the result is "com.acme".
                return if (packageList.first() == commonPrefix) {
                    commonPrefix.substringBeforeLast(".")
                } else if (packageList.all { it.length == commonPrefix.length || it[commonPrefix.length] == '.' }) {
                    commonPrefix
                } else {
                    // Cuts a partial or dot-terminated prefix back to a whole segment:
                    // "com.acme.ord" from ["com.acme.orders", "com.acme.ordx"] becomes "com.acme",
                    // and "com.acme." becomes "com.acme".
                    commonPrefix.substringBeforeLast(".")
                }
            }
        }

        // 配置中没有初始化包名，则返回主类包名
        searchAppStarterClass(project)?.let {
            return it.getPackage()
        }

        return ""
    }

    /**
     * Folds the list with commonPrefixWith, ignoring case, so the result keeps the casing of the
     * first string; an empty collection gives "".
     */
    private fun commonPrefix(strs: Collection<String>): String {
        if (strs.isEmpty()) {
            return ""
        }

        return strs.reduce { acc, s ->
            acc.commonPrefixWith(s, true)
        }
    }

    /**
     * 定位主类
     */
    private fun searchAppStarterClass(project: Project): PsiClass? {
        // projectScope excludes libraries, so the annotation class is looked up only within the
        // project scope, and a miss returns null.
        val searchScope = GlobalSearchScope.projectScope(project)
        val psiFacade = JavaPsiFacade.getInstance(project)
        val pc = psiFacade.findClass(
            "org.springframework.boot.autoconfigure.SpringBootApplication", searchScope
        ) ?: return null
        val query = AnnotatedElementsSearch.searchPsiClasses(pc, searchScope)
        // If several classes carry the annotation, the one returned is whichever the search yields
        // first.
        return query.firstOrNull()
    }

    /**
     * @return 项目中可能为 BizWorks 提供配置的目录作为 `GlobalSearchScope`
     */
    fun getConfigDirScope(project: Project): GlobalSearchScope {
        // The directory list is computed once, when the scope is built; a file is in scope when
        // its path lies under any of those directories.
        val possibleConfigDir = possibleConfigDir(project)
        return object : GlobalSearchScope(project) {
            override fun contains(file: VirtualFile): Boolean {
                return VfsUtil.isUnder(file.path, possibleConfigDir)
            }

            // Module content is always searched, library contents are never searched, and file
            // membership is decided only by contains.
            override fun isSearchInModuleContent(aModule: Module): Boolean {
                return true
            }

            override fun isSearchInLibraries(): Boolean {
                return false
            }
        }
    }

    /**
     * Overwrites filePath with the content as UTF-8; the editor opens later on the EDT, so the
     * file may not be open yet when this returns.
     */
    fun writeAndOpenFile(project: Project, filePath: String, content: String) {
        try {
            FileUtil.writeUtf8String(content, File(filePath))
            openYamlFile(project, filePath)
        } catch (e: IOException) {
            // The IOException becomes a BizWorksException that carries a user-facing message.
            throw BizWorksException("创建配置文件失败，请重试")
        }
    }

    /**
     * 提示新建 bizworks.yml 并迁移 modules.yml
     */
    @JvmStatic
    fun showMessageToMergeYaml(project: Project) {
        // Messages.showOkCancelDialog returns 0 (Messages.OK) when the first button, "新建与迁移", is
        // chosen.
        val showOkCancelDialog: Int = Messages.showOkCancelDialog(
            MsgBundle.message("yaml.dialog.message.create.merge"), MsgBundle.message("name"),
            "新建与迁移", "取消", null)
        if (showOkCancelDialog == 0) {
            logAction(ActionId.MODULES_TO_BIZ_WORKS_YAML)
            // The returned future is not awaited, so the merge runs after this method has
            // returned.
            mergeModulesYamlToBizWorksYaml(project)
        }
    }

    /**
     * 初始化配置
     */
    @JvmStatic
    fun showMessageToCreateYaml(project: Project) {
        // Offers two actions: create bizworks.yml from the template, or turn off BizWorks support
        // for this project.
        val notification = PluginUtil.NORMAL_GROUP.createNotification(
            MsgBundle.message("name"),
            MsgBundle.message("yaml.dialog.message.create"),
            NotificationType.INFORMATION
        )
        val agreeMerge = NotificationAction.createSimple("新建") {
            //手动生成bizworks.yml
            var pkg = "${BizWorksProject.guessBasePath(project)}/.bizworks"
            val file = File(pkg)
            // mkdirs also creates any missing parent directories of .bizworks.
            if (!file.exists() && !file.isDirectory) {
                file.mkdirs()
            }
            // FileWriter replaces any existing bizworks.yml with the template content. Write
            // errors are reported to the user, and the file is not opened.
            pkg = "${BizWorksProject.guessBasePath(project)}/.bizworks/bizworks.yml"
            try {
                BufferedWriter(FileWriter(pkg, Charset.forName("UTF-8"))).use { writer ->
                    writer.write(getBizWorksConfigFromTemplate(project))
                }
                // The file is opened only after use has closed the writer, so the editor sees the
                // full template content.
                openYamlFile(project, pkg)
            } catch (e: IOException) {
                e.printStackTrace()
                PluginUtil.show("创建配置文件失败，请重试", MsgBundle.message("name"))
            }
        }
        val closeButton = NotificationAction.createSimple("关闭当前项目BizWorks支持") {
            val service = project.getService(BizWorksContextService::class.java)
            // Turns BizWorks support off through the project's BizWorksContextService; the message
            // tells the user it can be re-enabled in the BizWorks settings.
            service.disableBizWorks()

            PluginUtil.show("已关闭当前项目BizWorks支持，可在BizWorks配置中重新开启",
                MsgBundle.message("name"))
        }
        notification.addAction(agreeMerge)
        notification.addAction(closeButton)
        notification.notify(project)
    }

    @JvmStatic
    fun showMessageToUpdateYaml(project: Project, message: String) {
        // The caller's message is inserted into the bundle text yaml.dialog.message.error.
        val notification = PluginUtil.NORMAL_GROUP.createNotification(
            MsgBundle.message("name"),
            MsgBundle.message("yaml.dialog.message.error", message),
            NotificationType.INFORMATION
        )
        val agreeMerge = NotificationAction.createSimple("去修改") {
            //通知修改
            val configService = project.getService(ProjectConfigService::class.java)
            val yamlPath = configService.findBizWorksYamlPath()
            // If no bizworks.yml path is found, clicking "去修改" does nothing.
            if (yamlPath.isNullOrBlank()) return@createSimple
            openYamlFile(project, yamlPath)
        }
        notification.addAction(agreeMerge)
        notification.notify(project)
    }

    /**
     * 提示重新加载配置
     */
    @JvmStatic
    fun showMessageToReloadConfig(project: Project) {
        val notification = PluginUtil.NORMAL_GROUP.createNotification(
            MsgBundle.message("name"),
            MsgBundle.message("yaml.dialog.message.update"),
            NotificationType.INFORMATION
        )
        val formatId = "ReformatCode"
        ActionManager.getInstance().getAction(formatId)
        // The action is looked up by the fully qualified name of ReloadConfigAction, so it must be
        // registered under that id.
        val reloadConfigAction = ActionManager.getInstance().getAction(ReloadConfigAction::class.java.name)
        val action =
            NotificationAction.create("重新加载") { event: AnActionEvent ->
                reloadConfigAction.actionPerformed(event)
            }
        notification.addAction(action)
        notification.notify(project)
    }


    /**
     * 在编辑器中打开指定的 YAML 文件
     */
    fun openYamlFile(project: Project, yamlFilePath: String) {
        // Editor navigation runs through ThreadUtils.runOnEDT, so callers on pooled threads, such
        // as the merge, can use this method.
        ThreadUtils.runOnEDT {
            logAction(ActionId.OPEN_FILE)
            val fileSystem = LocalFileSystem.getInstance()
            // refreshAndFindFileByIoFile makes a file just written through java.io visible to the
            // VFS; if the file still can't be found, nothing is opened.
            val yamlVirtualFile = fileSystem.refreshAndFindFileByIoFile(File(yamlFilePath))
            if (yamlVirtualFile != null) {
                OpenFileDescriptor(project, yamlVirtualFile).navigate(true)
            }
        }
    }

    /**
     * 迁移当前 modules.yml 到 BizWorks.yml
     */
    private fun mergeModulesYamlToBizWorksYaml(project: Project): CompletableFuture<Unit> {
        // The future completes when the merge body finishes, including the early return when there
        // is no modules.yml.
        return ThreadUtils.executeOnPooledThread {
            val configService = project.getService(ProjectConfigService::class.java)

            //1、判断 bizworks.yml 是否存在 不存在则按模板生成 bizworks.yml
            var findBizWorksYamlPath = configService.findBizWorksYamlPath()
            // A missing bizworks.yml is created from the template, as the "新建" notification action
            // does; here no try/catch surrounds the write, so a failure ends the pooled task.
            if (findBizWorksYamlPath == null) {
                //手动生成bizworks.yml
                var pkg = "${BizWorksProject.guessBasePath(project)}/.bizworks"
                val file = File(pkg)
                if (!(file.exists() || file.isDirectory)) {
                    file.mkdirs()
                }
                pkg = "${BizWorksProject.guessBasePath(project)}/.bizworks/bizworks.yml"
                findBizWorksYamlPath = pkg
                BufferedWriter(FileWriter(pkg, Charset.forName("UTF-8"))).use { writer ->
                    writer.write(getBizWorksConfigFromTemplate(project))
                }
            }

            //2、判断 modules.yml 是否存在
            val findModuleYamlPath = configService.findModulesYamlPath()
            // Without modules.yml there is nothing to merge, and a bizworks.yml created just above
            // is neither opened nor refreshed.
            if (findModuleYamlPath.isNullOrEmpty()) {
                return@executeOnPooledThread
            }
            val yamlConfigFile = ConfigFileUtils.loadEnterpriseYamlConfig(findBizWorksYamlPath)
            val bizWorksListModulesYamlConfig: BizWorksListModulesYamlConfig? = if (findModuleYamlPath.isNullOrBlank())
                null else ConfigFileUtils.loadModulesYamlConfig(findModuleYamlPath)
            //比较两个文件
            val lessModule: ArrayList<EnterpriseModulesYamlConfig> = ArrayList()
            // Entries are matched with contains, which relies on EnterpriseModulesYamlConfig's
            // equals; if bizworks.yml has no modules list, every modules.yml entry counts as
            // missing.
            bizWorksListModulesYamlConfig?.bizworks?.modules?.forEach { module ->
                yamlConfigFile?.bizworks?.modules?.let {
                    if (!it.contains(module)) {
                        lessModule.add(module)
                    }
                } ?: lessModule.add(module)
            }

            //在 bizworks.yml 中追加 lessModule
            @Suppress("UNCHECKED_CAST")
            val map = ConfigFileUtils.loadYamlConfigToMap(findBizWorksYamlPath)
            // The raw map is edited rather than the typed config, and it must hold a map under
            // "bizworks" for this cast to pass.
            val bizworks = map?.get("bizworks") as LinkedHashMap<String, Any>
            // Adds an empty modules list when the key is absent, so the appends below always have
            // a target.
            if (bizworks["modules"] == null) {
                bizworks["modules"] = ArrayList<LinkedHashMap<String, Any>>()
            }


            // This list is the same object stored in the map, so entries added to it are written
            // out by convertMapToYamlAndWrite.
            @Suppress("UNCHECKED_CAST")
            val modules = bizworks["modules"] as ArrayList<LinkedHashMap<String, Any>>
            lessModule.forEach {
                val value = LinkedHashMap<String, Any>()
                // Only type, code and packages are copied, and each must be non-null or the !!
                // throws and ends the merge before anything is written.
                value["type"] = it.type!!
                value["code"] = it.code!!
                value["packages"] = it.packages!!
                modules.add(value)
            }

            // The write comes first, so openYamlFile and the refreshes that follow see the merged
            // content.
            convertMapToYamlAndWrite(map, findBizWorksYamlPath)
            openYamlFile(project, findBizWorksYamlPath)
            LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(findBizWorksYamlPath))
            // The synchronous refresh lets the IDE's view of bizworks.yml catch up with the
            // java.io write.
            VirtualFileManager.getInstance().syncRefresh()
        }
    }

    /**
     * Rewrites the whole file from the map, so anything the map doesn't hold, such as YAML
     * comments, is not written back. The FileWriter truncates the file as soon as it is opened.
     * Jackson and IO errors are only printed, so callers can't tell that a write failed.
     */
    @Suppress("FunctionName")
    internal fun convertMapToYamlAndWrite(
        map: HashMap<String, Any>?,
        filePath: String
    ) {
        try {
            val yamlFactory = YAMLFactory()
            val file = File(filePath)
            val yamlGenerator: YAMLGenerator = yamlFactory.createGenerator(FileWriter(file, Charset.forName("UTF-8")))
            // use closes the generator, and by Jackson's default AUTO_CLOSE_TARGET that also
            // closes the FileWriter.
            yamlGenerator.use {
                val objectMapper = ObjectMapper(yamlFactory)
                objectMapper.writeValue(yamlGenerator, map)
                yamlGenerator.flush() // 刷新并关闭资源
            }
        } catch (e: JsonGenerationException) {
            e.printStackTrace()
        } catch (e: JsonMappingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 读取模板BizWorks配置
     *
     * @return 内容
     */
    fun getBizWorksConfigFromTemplate(project: Project): String {
        // Reads the raw template and returns it with server, application and module details filled
        // in.
        val readText = FileUtils.readUtf8Str(BIZWORKS_CONFIG_TEMPLATE)
        return getEnterpriseBizWorksReadyYaml(project, readText)
    }

    /**
     * 传入原来BizWorks配置文件的内容， 返回最新组装的内容
     *
     * @param yamlString 原来的字符串
     * @return 最新字符串
     */
    private fun getEnterpriseBizWorksReadyYaml(project: Project, yamlString: String): String {
        // Fills the template's placeholder keys with values from the application and project
        // services, then replaces everything after the marker 模块关联 with a modules block. That
        // block comes from modules.yml if it exists, otherwise from BwModuleService. When neither
        // source gives modules, the text is returned with only the placeholders filled.
        var modulesYaml: String? = null
        var readyStr = yamlString
        //获取服务器地址
        val instance = ApplicationConfigService.getInstance()
        val apiConfig = instance.getApiConfig()
        var serverUrl = apiConfig?.serverUrl
        //获取应用服务
        val appService = project.getService(BwAppService::class.java)
        val projectCode = appService.app?.projectCode
        val applicationCode = appService.app?.applicationCode
        val appVersion = appService.app?.version

        //当 serverUrl  为空时、 给一个默认值 防止报错
        if (serverUrl == null) {
            // The default keeps the template from being filled with the text "null" for the server
            // key.
            serverUrl = "https://default-server.example/"
        }

        // Each replace hits every occurrence of its key; a missing code or version is written as
        // the literal text "null". For example, with projectCode "demo", "projectCode:" becomes
        // "code: demo".
        readyStr = readyStr
            .replace("server:", "server: $serverUrl")
            .replace("projectCode:", "code: $projectCode")
            .replace("appCode:", "code: $applicationCode")
            .replace("appVersion:", "version: $appVersion")

        val moduleService = project.getService(BwModuleService::class.java)
        val modules: List<ModuleConfig> = moduleService.getModules()
        val configService = project.getService(ProjectConfigService::class.java)
        //查看项目modules.yml 是否存在
        val findModulesYamlPath = configService.findModulesYamlPath()
        if (configService.findModulesYamlPath() == null) {
            // With no project modules, modulesYaml stays null and the template's own module
            // section is kept.
            if (modules.isNotEmpty()) {
                val modulesList: ArrayList<EnterpriseModulesYamlConfig> = ArrayList()
                modules.forEach { moduleConfig ->
                    val mo = EnterpriseModulesYamlConfig()
                    mo.code = moduleConfig.name
                    val kind = moduleConfig.kind
                    mo.type = kind?.code
                    val packages: ArrayList<String> = ArrayList()
                    moduleConfig.packages.forEach { packageConfig ->
                        packageConfig.pkg?.let { packages.add(it) }
                    }
                    mo.packages = packages
                    modulesList.add(mo)
                }

                // indexOf finds where the four-character marker 模块关联 starts, and +4 keeps the
                // marker while dropping everything after it.
                readyStr = readyStr.substring(
                    0,
                    readyStr.indexOf("模块关联", ignoreCase = false) + 4
                )

                val listModulesYamlConfig = BizWorksListModulesYamlConfig()
                val yamlConfig = BizWorksModuleConfigYamlConfig()
                yamlConfig.modules = modulesList
                listModulesYamlConfig.bizworks = yamlConfig
                // The modules are serialized under a bizworks root and that key is then stripped,
                // so only the nested modules block is appended after the marker.
                modulesYaml = YamlUtil.toYaml(listModulesYamlConfig)
                modulesYaml = modulesYaml?.replace("bizworks:", "")
                modulesYaml = readyStr + modulesYaml
            }
        } else {
            if (findModulesYamlPath.isNullOrBlank()) return readyStr
            val bizWorksListModulesYamlConfig = ConfigFileUtils.loadModulesYamlConfig(findModulesYamlPath)
            // If modules.yml has no modules list, the text with only the placeholders filled is
            // returned.
            bizWorksListModulesYamlConfig?.bizworks?.modules?.let {
                readyStr = readyStr.substring(
                    0,
                    readyStr.indexOf("模块关联", ignoreCase = false) + 4
                )
                val listModulesYamlConfig = BizWorksListModulesYamlConfig()
                val yamlConfig = BizWorksModuleConfigYamlConfig()
                yamlConfig.modules = bizWorksListModulesYamlConfig.bizworks?.modules
                listModulesYamlConfig.bizworks = yamlConfig
                modulesYaml = YamlUtil.toYaml(listModulesYamlConfig)
                modulesYaml = modulesYaml?.replace("bizworks:", "")
                modulesYaml = readyStr + modulesYaml
            } ?: return readyStr
        }

        return modulesYaml ?: readyStr
    }

    /**
     * 给出项目相对路径，查找最先存在的配置文件路径；若 `nowUsing` 仍是存在的文件则直接返回它
     *
     * @param relativePaths 相对于项目根目录的相对路径，这些可能是文件路径，也可能是文档路径；但是如果是文件路径，则应该按优先级顺序给出
     * @param nowUsing 当前正在用的文件路径
     */
    fun findValidProjectFilePath(project: Project, relativePaths: List<String>, nowUsing: String? = null): String? {
        log.devInfoT { "findConfigPath - 当前已有文件路径: $nowUsing" }
        // 当前已经用的文件一定保证可用，直接使用，如果为空，则寻找可用的
        val using = nowUsing?.blankToNull()?.takeIf { File(it).let { it.exists() && it.isFile } }
        if (!using.isNullOrBlank()) {
            return using
        }

        // 从可选路径列表中找到第一个存在的配置文件, path 都是全名
        return ConfigFileUtils.findFirstExistFileInProject(
            possibleFullPaths(project, relativePaths)
        ).let {
            log.devInfoT { "findConfigPath - 从可选路径找到可用路径 $it。" }
            it
        }
    }

    fun isInConfigDir(project: Project, filePath: String): Boolean {
        // Returns true when filePath lies under any of the possible config directories.
        val possibleConfigDir = possibleConfigDir(project)
        return VfsUtil.isUnder(filePath, possibleConfigDir)
    }

    /**
     * @return 项目中可能的配置根目录的绝对路径
     */
    fun possibleConfigDir(project: Project): List<String> {
        // Resolves ConfigFileUtils.configDirs against the project root.
        return possibleFullPaths(project, ConfigFileUtils.configDirs)
    }

    /**
     * 构造相对路径的绝对路径完整形式，相对路径相对于项目根目录
     */
    private fun possibleFullPaths(project: Project, relativePaths: List<String>): List<String> {
        val basePath = BizWorksProject.guessBasePath(project)
        // Without a base path the list is empty, so getConfigDirScope contains no files and
        // isInConfigDir returns false.
        if (basePath == null) {
            log.devErrorT(BizWorksException("无法获取项目根目录")) { "无法获取项目根目录" }
            return emptyList()
        }
        // Plain string concatenation, so each relative path needs a leading separator: "/proj" +
        // "/.bizworks" gives "/proj/.bizworks", while ".bizworks" would give "/proj.bizworks".
        return relativePaths.map { basePath + it }.also {
            log.devInfoT { "possibleFullPaths - 可能的路径: $it" }
        }
    }

    /**
     * 加载按序给出的多个配置
     *
     * @param paths 配置文件的绝对路径列表，若为 `null` 则跳过这一个文件进行后序处理；无任何路径时返回空配置
     */
    fun loadBizworksConfigs(
        paths: List<String?>,
        optional: Boolean = true,
    ): BizworksConfig? {
        // Null paths are skipped; if none remain, a default BizworksConfig is returned without
        // reading any file.
        val pList = paths.filterNotNull()
        if (pList.isEmpty()) {
            return BizworksConfig()
        }
        // The files are merged into one map in list order by ConfigUtils.mergeConfigFilesToMap,
        // with optional passed through unchanged.
        val m = ConfigUtils.mergeConfigFilesToMap(pList, optional)
        // Converting the map to a JsonNode and then binding it gives a typed BizWorksConfigFile;
        // the result is its bizworks section, which is null when the merged config lacks one.
        return yaml.valueToTree<JsonNode>(m).let {
            yaml.treeToValue(it, BizWorksConfigFile::class.java)
        }.bizworks
    }

}
