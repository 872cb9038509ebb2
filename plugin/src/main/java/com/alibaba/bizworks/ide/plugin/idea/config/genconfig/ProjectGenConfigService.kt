/*
 * Loads the project's code-generation configuration and keeps the latest outcome in preLoadRs,
 * which records the config, a message and failure flags. The public reloadConfigs finds a project
 * file from relativeConfigPaths and remembers it in usingConfigPath. parseConfigs then loads that
 * path together with the bundled default path and stores the generation section on preLoadRs. When
 * no project file is found, it either throws or continues without one and applies a base package
 * guessed from the project. Each public reload replaces preLoadRs, so callers see only the latest
 * attempt.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.genconfig

import com.alibaba.bizworks.generator.core.config.GenerationRawConfig
import com.alibaba.bizworks.ide.common.exception.BwConfigParseException
import com.alibaba.bizworks.ide.common.exception.BwGenConfigNotExistException
import com.alibaba.bizworks.ide.common.log.debugT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.common.log.infoT
import com.alibaba.bizworks.ide.common.utils.cartesianJoinTwo
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigUtils
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * 代码生成配置服务
 */
@Service
class ProjectGenConfigService(val project: Project) {

    /**
     * 已解析的配置信息
     */
    private var preLoadRs: BwConfigLoadResult<GenerationRawConfig> = BwConfigLoadResult()

    /**
     * 已使用的配置文件路径，可能为null
     */
    var usingConfigPath: String? = null
        private set

    /**
     * 获取加载展示配置
     */
    fun reloadConfigs(errorIfNotExist: Boolean = true): BwConfigLoadResult<GenerationRawConfig> {
        log.infoT { "准备重新加载代码生成配置" }
        // Reset first so flags from an earlier attempt do not leak into this one; parseConfigs
        // fills this new object.
        preLoadRs = BwConfigLoadResult(errorIfNotExist = errorIfNotExist)
        val path = correctConfigPath()
        if (path == null) {
            val msg = MsgBundle.message("message.notification.gen.config.notExist")
            log.devErrorT { "未找到配置文件， 异常消息: $msg" }
            preLoadRs.fileNotExist = true
            preLoadRs.message = "未找到配置文件"
            // With errorIfNotExist false, loading goes on with a null path next to the bundled
            // default path.
            if (errorIfNotExist) {
                throw BwGenConfigNotExistException(msg)
            }
        }
        // The private overload returns nothing, so the parsed config is read back from
        // preLoadRs.config below. Parse failures propagate from here after preLoadRs has been
        // marked.
        reloadConfigs(path)
        val config = preLoadRs.config

        // 若没有找到有效配置文件， 根据项目基础包猜测新的包名
        if (path == null && config?.appTemplate?.projectMetadata != null) {
            val projectMetadata = config.appTemplate!!.projectMetadata!!
            val guessBasePackage = BwConfigUtils.guessBasePackage(project)
            if (guessBasePackage.isNotBlank()) {
                projectMetadata.basePackage = guessBasePackage
            }
        }
        return preLoadRs
    }

    /**
     * 获取加载代码生成配置
     *
     * @param path 配置路径，若为空表示使用内置默认配置
     */
    private fun reloadConfigs(path: String?) {
        log.infoT { "重新加载代码生成配置，配置文件: $path" }
        // The value is only logged here, because parseConfigs has already stored it on preLoadRs.
        val rawConfig = parseConfigs(path)
        log.debugT { "解析后代码生成配置内容：$rawConfig" }
    }

    /**
     * 读取代码生成配置
     *
     * @param path 配置文件路径，若为空则使用内置配置
     */
    private fun parseConfigs(path: String?): GenerationRawConfig? {
        val config = try {
            // The project path is listed ahead of the bundled default path.
            BwConfigUtils.loadBizworksConfigs(listOf(path, INNER_DEFAULT_CONFIG_PATH))
        } catch (e: Exception) {
            // Records the failure kind and any non-blank message on preLoadRs, then rethrows. The
            // caller gets the exception while preLoadRs still describes it.
            if (e is BwConfigParseException) {
                preLoadRs.fileNotExist = true
            } else {
                preLoadRs.fileParseError = true
            }
            val message = e.message
            if (!message.isNullOrBlank()) {
                preLoadRs.message = message
            }
            throw e
        }
        preLoadRs.config = config?.generation
        return config?.generation
    }

    /**
     * 校正配置路径
     */
    private fun correctConfigPath(): String? {
        // The current usingConfigPath is passed to the finder together with the candidate relative
        // paths.
        val path = BwConfigUtils.findValidProjectFilePath(project, relativeConfigPaths, this.usingConfigPath)
        // On a miss, usingConfigPath is left unchanged and may still hold a path from an earlier
        // lookup.
        if (path == null) {
            log.infoT { "findConfigPath - 未找到可用配置地址" }
            return null
        }
        this.usingConfigPath = path
        return this.usingConfigPath
    }

    companion object {
        private val log: KLogger = KotlinLogging.logger {}

        /**
         * 代码生成配置显示名称
         */
        private const val CONFIG_DIS_NAME: String = "代码生成配置"

        /**
         * 默认配置文件
         */
        private const val INNER_DEFAULT_CONFIG_PATH = "templates/bwafGen/innerDefaultGenConfig.yaml"

        /**
         * 配置文件名前缀
         */
        val configNames: List<String> = listOf("genConfig", "generatorConfig", "genConfigs")

        /**
         * 完整配置文件名
         */
        val fullConfigNames: List<String> by lazy {
            // Built lazily from the three name prefixes and the suffixes in ConfigFileUtils.
            cartesianJoinTwo(configNames, ConfigFileUtils.configSuffixes)
        }

        /**
         * 相对配置文件路径
         */
        val relativeConfigPaths: List<String> by lazy {
            // Joins the config dirs with the full file names; correctConfigPath searches this
            // list.
            cartesianJoinTwo(ConfigFileUtils.configDirs, fullConfigNames)
        }

        /**
         * 代码生成配置 key
         */
        private const val CONFIG_KEY: String = "genConfig"
    }
}
