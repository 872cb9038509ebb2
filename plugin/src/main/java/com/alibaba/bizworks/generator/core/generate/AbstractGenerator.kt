/*
 * Runs one generation pass over a tree of contributors. generate records the generator and a newly
 * built context in the runtime context. It then loads the subclass's top-level contributors,
 * indexes them and all their descendants by name, and configures each top-level one. doGenerate
 * walks the top-level contributors in three passes and collects the written files into a
 * successful result.
 */
package com.alibaba.bizworks.generator.core.generate

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.context.ProjectGenContext
import com.alibaba.bizworks.generator.core.contrib.GenContributor
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.utils.default
import mu.KotlinLogging
import org.apache.commons.text.StringSubstitutor
import org.apache.commons.text.lookup.StringLookup

abstract class AbstractGenerator<Ctx : ProjectGenContext>(
    override val name: String,
    override val genDescription: GenDescription
) : Generator {

    companion object {
        private val log = KotlinLogging.logger {}
    }

    init {
        log.devInfoT { "生成器:[$name] 初始化!" }
    }

    protected fun config() {
        val projectContext = createContext(genDescription)
        RuntimeContext.needInContext().setProp("__GEN_CTX_PROJECT_GEN_CONTEXT", projectContext)
        this.projectContext = projectContext
        loadContributors()
    }

    override fun generate(): GenResult {
        RuntimeContext.needInContext().setProp("__GEN_CTX_GENERATOR", this)
        // config runs on every call, so each generate builds a new context and reloads the
        // contributors.
        config()
        return doGenerate(projectContext)
    }

    /**
     * Each pass covers all top-level contributors before the next pass starts, so every
     * preBuildModelIndex finishes before any contribute, and every contribute finishes before any
     * file is written.
     */
    protected open fun doGenerate(context: ProjectGenContext): GenResult {
        // 预处理
        topLevelContributors.forEach { it.preBuildModelIndex() }
        // 进行贡献
        topLevelContributors.forEach { it.contribute() }
        // 创建并持久化文件
        val allFiles = topLevelContributors.flatMap { it.createAndWriteFiles() }
        return GenResult.success(genFiles = allFiles)
    }

    /**
     * 创建上下文
     *
     * @param genDescription 生成描述
     * @return Ctx 项目生成上下文
     */
    abstract fun createContext(genDescription: GenDescription): Ctx

    /**
     * Assigned only in config; reading it before config has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var projectContext: Ctx

    /**
     * 贡献器配置
     */
    protected fun loadContributors() {
        topLevelContributors = loadContributors(projectContext)
        // The name index is built after topLevelContributors is assigned, because it walks that
        // list and its children.
        contributors = contribListToMap(this.topLevelContributors)
        // Only top-level contributors receive config here.
        this.topLevelContributors.forEach {
            it.config(projectContext)
        }

        log.devInfoT { buildContribTreeString(this.topLevelContributors) }
    }

    /**
     * 按层级缩进输出贡献器树
     */
    private fun buildContribTreeString(contributors: List<GenContributor<*>>, level: Int = 0): String {
        val sb = StringBuilder()
        contributors.forEach { contrib ->
            sb.appendLine("  ".repeat(level) + contrib.name)
            val children = contrib.getChildren()
            if (children.isNotEmpty()) {
                // Each level adds two spaces, so a grandchild line starts with four spaces.
                sb.append(buildContribTreeString(children, level + 1))
            }
        }
        return sb.toString()
    }

    /**
     * 加载顶层贡献器
     *
     * @param projectContext 项目生成上下文
     */
    protected abstract fun loadContributors(projectContext: Ctx): List<GenContributor<Ctx>>

    protected var topLevelContributors: List<GenContributor<Ctx>> = emptyList()

    protected var contributors: Map<String, GenContributor<*>> = emptyMap()

    /**
     * Get contributor
     *
     * @param name 贡献器名称
     * @return GenContributor<*>? 贡献器
     */
    override fun getContributor(name: String): GenContributor<*>? {
        // Returns null for an unknown name, and for every name until loadContributors has filled
        // the map.
        return contributors[name]
    }

    /**
     * 贡献器列表转化为Map（基于层次结构）
     *
     * @param contribList 一级贡献器列表
     * @return 所有贡献器Map（name方式）
     */
    private fun contribListToMap(contribList: List<GenContributor<*>>): Map<String, GenContributor<*>> {
        val allContribMap = mutableMapOf<String, GenContributor<*>>()
        contribList.forEach { addContribToMap(allContribMap, it) }
        // toMap returns a separate read-only map, so the mutable builder is not exposed.
        return allContribMap.toMap()
    }

    private fun addContribToMap(allContribMap: MutableMap<String, GenContributor<*>>, contrib: GenContributor<*>) {
        // putIfAbsent keeps the first contributor seen for a name, and a duplicate's children are
        // skipped. Skipping them also stops the recursion if the tree loops back on itself.
        if (allContribMap.putIfAbsent(contrib.name, contrib) == null) {
            contrib.getChildren().forEach { addContribToMap(allContribMap, it) }
        }
    }

    protected fun mapToStringSubstitutor(map: Map<String, Any>): StringSubstitutor {
        return StringSubstitutor().apply {
            // Variables inside variable names are resolved too, so with a=b and b=x, ${${a}}
            // becomes ${b} and then x.
            setEnableSubstitutionInVariables(true)
            setVariableResolver(mapToStringLookup(map))
        }
    }

    protected fun mapToStringLookup(map: Map<String, Any>): StringLookup {
        // A missing key or null value reaches default with "" as fallback.
        return StringLookup { map[it]?.toString().default("") }
    }

}
