/*
 * Loads a project's inspection rules from a YAML file, fills in default values, validates the
 * rules and passes them to BwDynamicInspectionManager. A reload goes through reloadConfigs, which
 * finds the file with correctConfigPath and findConfigPath, reads and normalizes it in
 * parseConfigs and readConfigs, and then replaces every registered rule. Two pieces of state are
 * shared: the cached configPath, and preLoadRs, which is reset at the start of each reload and
 * filled while parsing, so it only describes the latest attempt. A missing file and a parse
 * failure come out as BizWorksException subclasses, and reloadConfigsWithErrorMsgShow turns them
 * into IDE notifications.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.BwConfigParseException
import com.alibaba.bizworks.ide.common.exception.BwDiConfigNotExistException
import com.alibaba.bizworks.ide.common.log.debugT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.log.infoT
import com.alibaba.bizworks.ide.common.log.warnT
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.cartesianJoin
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.action.yaml.CreateBwDiConfigAction
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.exc.MismatchedInputException
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.containers.isNullOrEmpty
import java.io.File
import mu.KotlinLogging

/**
 * Project-level service that holds the config path in use and the outcome of the most recent load.
 */
@Service
class BwDiConfigManager(val project: Project) {


    /**
     * Set by correctConfigPath after each successful lookup or by setConfigPath, and used again
     * only while it still names an existing regular file.
     */
    private var configPath: String? = null
    /**
     * Replaced with a fresh instance at the start of every reload, so flags left by an earlier run
     * never carry over.
     */
    private var preLoadRs: BwDiConfigLoadResult = BwDiConfigLoadResult()

    fun getUsingConfigPath(): String? {
        return configPath
    }

    fun reloadConfigsWithErrorMsgShow(showSucMsg: Boolean = false) {
        try {
            val rs = reloadConfigs()
            // The per-rule error list is shown only when the load did not succeed, the result has
            // no block error and at least one enabled rule collected errors; otherwise a success
            // message appears only if the caller asked for one.
            if (!(rs.isSuccess()) && !(rs.hasBlockError()) && !rs.errorRules.isNullOrEmpty()) {
                val msg = rs.errorRulesToHtmlMessage()
                PluginUtil.show(
                    msg,
                    MsgBundle.message("message.notification.bwdi.config.load.error.title"),
                    NotificationType.ERROR
                )
            } else if (showSucMsg) {
                PluginUtil.show(
                    MsgBundle.message("message.notification.bwdi.config.reload.success"),
                    MsgBundle.message("name")
                )
            }
        } catch (e: BizWorksException) {
            val msgTitle = MsgBundle.message("message.notification.bwdi.config.load.error.title")
            // Only the missing-file and parse exceptions become notifications here; any other
            // BizWorksException is rethrown.
            if (e is BwDiConfigNotExistException) {
                // Offers to create the missing config file right from the notification
                val action = NotificationAction.create("新建") { event ->
                    val createConfigAction =
                        ActionManager.getInstance().getAction(CreateBwDiConfigAction::class.java.canonicalName)!!
                    createConfigAction.actionPerformed(event)
                }
                val notification: Notification = PluginUtil.NORMAL_GROUP.createNotification(
                    msgTitle,
                    MsgBundle.message("message.notification.bwdi.config.notExist"),
                    NotificationType.ERROR
                )
                // The action is attached before notify so the button is present when the balloon
                // appears.
                notification.addAction(action)
                notification.notify(project)
            } else if (e is BwConfigParseException) {
                val msg = MsgBundle.message("message.notification.bwdi.config.parse.error")
                PluginUtil.show(msg, msgTitle, NotificationType.ERROR)
            } else {
                throw e
            }
        }
    }

    fun reloadConfigs(): BwDiConfigLoadResult {
        log.infoT { "准备重新加载规约扫描配置" }
        // The reset must happen before the path lookup, because the not-found branch below writes
        // its flags into this new instance.
        preLoadRs = BwDiConfigLoadResult()
        val pathValue: String = correctConfigPath() ?: run {
            val message = MsgBundle.message("message.notification.bwdi.config.notExist")
            log.devErrorT { "未找到配置文件， 异常消息: $message" }
            preLoadRs.fileNotExist = true
            preLoadRs.message = "未找到配置文件"
            throw BwDiConfigNotExistException(message)
        }
        // parseConfigs fills preLoadRs as a side effect, which is why the same object is returned
        // after this call.
        reloadConfigs(pathValue)
        return preLoadRs
    }

    private fun reloadConfigs(path: String) {
        log.infoT { "重新加载规约扫描配置， 配置文件: $path" }
        val config = parseConfigs(path)
        val rules = config.rules

        log.debugT { "解析后规约扫描配置内容：${json.writeValueAsString(rules)}" }

        val service = project.getService(BwDynamicInspectionManager::class.java)
        // Rules are replaced as a whole set, so rules that were removed from the file stop being
        // active once the reload succeeds.
        service.replaceAllRules(rules)
    }


    private fun parseConfigs(path: String): BwDiConfig {
        val config = try {
            readConfigs(path)
        } catch (e: Exception) {
            // The recorded flags are set before the exception is rethrown, so callers that catch
            // it can still read them from preLoadRs.
            if (e is BwConfigParseException) {
                preLoadRs.fileNotExist = true
            } else {
                preLoadRs.fileParseError = true
            }
            val msg = e.message
            if (!msg.isNullOrBlank()) {
                preLoadRs.message = msg
            }
            throw e
        }
        // With no rules section the config is returned untouched, and preLoadRs.errorRules keeps
        // the value from its fresh instance.
        val configRules = config.rules ?: return config
        // A config default of null or UNKNOWN falls back to BwDiConfig.DEFAULT_SEVERITY; a rule
        // whose own severity is null or UNKNOWN then inherits the result.
        val defaultSeverity = config.defaultSeverity
            ?.let { if (it != Severity.UNKNOWN) it else null }
            ?: BwDiConfig.DEFAULT_SEVERITY

        val errorRules = mutableListOf<BwDiRule>()
        val ruleNames = mutableSetOf<String>()
        val newRules = configRules
            .map { item: BwDiRule ->
                if (item.severity == null || item.severity == Severity.UNKNOWN) {
                    item.severity = defaultSeverity
                }
                if (item.enabled == null) {
                    item.enabled = true
                }
                validateRule(item, ruleNames)
                // Errors on disabled rules are kept on the rule but are not reported in the load
                // result.
                if (item.enabled == true && item.errors.isNotEmpty()) {
                    errorRules.add(item)
                }
                // Runs after severity and enabled have been filled in, so the hook sees the final
                // values alongside the whole config.
                item.handlerAfterParse(config)
                item
            }

        preLoadRs.errorRules = errorRules
        config.rules = newRules
        return config
    }

    private fun validateRule(rule: BwDiRule, ruleNames: MutableSet<String>) {
        rule.validateRule()
        val name = rule.name
        // Rules with a blank name are skipped by the duplicate check and never enter the name set.
        if (name.isNullOrBlank()) return
        // A repeated rule name is recorded as an error on the rule
        if (!ruleNames.add(name)) {
            rule.errors = rule.errors + RuleError(name, "规则名称重复")
        }
    }

    private fun correctConfigPath(): String? {
        val bizWorksConfig = findConfigPath()
        if (bizWorksConfig == null) {
            log.infoT { "findConfigPath - 未找到可用配置地址" }
            return null
        }
        // Caching the found path makes later calls to mayBeConfigPath and getUsingConfigPath refer
        // to this file.
        if (this.configPath != bizWorksConfig) {
            this.configPath = bizWorksConfig
        }
        return bizWorksConfig
    }

    fun setConfigPath(path: String?) {
        configPath = path
    }

    fun mayBeConfigPath(path: String): Boolean {
        // When a cached path points to an existing file, only an exact string match counts;
        // otherwise any candidate location matches.
        val usingPath = configPath.blankToNull()?.takeIf { File(it).let { f -> f.exists() && f.isFile } }
        return if (usingPath.isNullOrBlank()) {
            possibleConfigPaths().contains(path)
        } else {
            usingPath == path
        }
    }

    private fun findConfigPath(): String? {
        log.devInfoT { "findConfigPath - 当前已有配置地址: ${getUsingConfigPath()}" }
        val usingPath: String? =
            configPath.blankToNull()?.takeIf { f -> File(f).let { it.exists() && it.isFile } }
        if (!usingPath.isNullOrBlank()) {
            return usingPath
        }
        // The candidates are checked in list order and the first existing file wins, so order in
        // relativeConfigPaths sets priority.
        val path: String? = ConfigFileUtils.findFirstExistFileInProject(possibleConfigPaths())
        log.devInfoT { "findConfigPath - 从可选路径找到可用配置地址 $path。" }
        return path
    }

    private fun possibleConfigPaths(): List<String> {
        val basePath = BizWorksProject.guessBasePath(project)
        if (basePath == null) {
            log.devErrorT(BizWorksException("无法获取项目根目录")) { "无法获取项目根目录" }
            return emptyList()
        }
        // Plain string concatenation of the base path and each relative path, with no separator
        // added.
        val list = relativeConfigPaths.map { basePath + it }
        log.devInfoT { "possibleConfigPaths - 可能的配置路径: $list" }
        return list
    }

    companion object {
        private val log = KotlinLogging.logger {}

        private const val CONFIG_KEY = "inspections"

        val configNames = listOf("inspections", "inspection")

        /**
         * Lazy because it depends on ConfigFileUtils.configSuffixes, which is read only on first
         * use.
         */
        val fullConfigNames: List<String> by lazy { configNames.cartesianJoin(ConfigFileUtils.configSuffixes) }

        val relativeConfigPaths: List<String> by lazy {
            ConfigFileUtils.configDirs.cartesianJoin(
                fullConfigNames
            )
        }

        @JvmStatic
        fun readConfigs(path: String): BwDiConfig {

            val file = File(path)
            if (file.exists() && file.isFile) {
                try {
                    // findValue searches the whole YAML tree and returns the first field named by
                    // CONFIG_KEY, so that section can sit at any depth.
                    val node = yaml.readTree(file)
                    val inspection = node.findValue(CONFIG_KEY)
                        ?: throw BwConfigParseException(MsgBundle.message("message.notification.bwdi.config.parse.noKey", CONFIG_KEY))
                    // Only the subtree under that key is bound to BwDiConfig, so other top-level
                    // sections of the file are not read.
                    val inspections = yaml.treeAsTokens(inspection)
                    return yaml.readValue<BwDiConfig>(
                        inspections,
                        object : TypeReference<BwDiConfig>() {})
                } catch (e: BwConfigParseException) {
                    throw e
                } catch (se: Exception) {
                    // The underlying parser message is appended so the notification shows where
                    // the YAML went wrong.
                    val msg = MsgBundle.message("message.notification.bwdi.config.parse.error", CONFIG_KEY) + ";错误信息：${se.message}"
                    log.warnT(se) { msg }
                    when (se) {
                        is MismatchedInputException -> {
                            throw BwConfigParseException(msg)
                        }

                        else -> {
                            throw BwConfigParseException(msg)
                        }
                    }
                }
            } else {
                // Thrown for a path that is missing or is a directory, and
                // reloadConfigsWithErrorMsgShow turns it into the notification that offers to
                // create the file.
                throw BwDiConfigNotExistException(MsgBundle.message("message.notification.bwdi.config.notExist"))
            }
        }
    }
}
