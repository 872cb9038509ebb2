/*
 * Defines the base for a code generation contributor. It builds its own context from a parent
 * context, obtains a model and lets customizers adjust it, then turns that model into file models
 * that are returned or written to disk. Each phase runs on this contributor first and then on its
 * sub contributors. config must run first because genContext is a lateinit field, followed by
 * preBuildModelIndex, contribute, and finally createFiles or createAndWriteFiles. When a target
 * file already exists, the merge strategy from the project configuration decides what happens, and
 * it defaults to MERGE.
 */
package com.alibaba.bizworks.generator.core.contrib

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.config.GenContribConfig
import com.alibaba.bizworks.generator.core.context.ContribGenContext
import com.alibaba.bizworks.generator.core.context.FileGenContext
import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.context.ProjectGenContext
import com.alibaba.bizworks.generator.core.creator.GenFileCreator
import com.alibaba.bizworks.generator.core.file.FileModel
import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy
import com.alibaba.bizworks.generator.core.merge.GenMerger
import com.alibaba.bizworks.ide.common.log.devDebugT
import mu.KotlinLogging
import org.kodein.di.DI
import org.kodein.di.allInstances
import org.kodein.di.direct

/**
 * 生成文件贡献者
 *
 * @param name        名字
 * @param T           贡献者模型
 * @param PCtx        父级生成上下文类型
 * @param Ctx         生成上下文类型
 */
abstract class AbsGenContributor<T : ContribModel, PCtx : GenContext, Ctx : ContribGenContext>
    (override val name: String, topLevel: Boolean = true) : GenContributor<PCtx> {
    /**
     * 所有的合并策略
     */
    protected val genMerges: List<GenMerger> by lazy {
        // Resolved from the DI container on first use; mergeExistingFile picks the first merger in
        // this list that reports itself applicable, so list order decides ties.
        di.direct.allInstances<GenMerger>()
    }
    /** 模型定制器 */
    protected val customizers = mutableListOf<ContribModelCustomizer<T>>()

    /** 模型生成文件创建器ID与创建器的映射关系 */
    protected val creators = mutableMapOf<String, GenFileCreator<*>>()

    /** 如果当前注解处理的生成文件需要一些配置信息可使用此上下文获取 */
    protected lateinit var genContext: Ctx

    /** 子贡献者，用以再次拆分一个大的贡献者成多个小贡献者进行独立解析和生成 */
    protected var subContributors = listOf<GenContributor<Ctx>>()

    /**
     * Set in preBuildModelIndex and reset to null once this contributor's own files have been
     * built in doSelfCreateAndWriteFiles, so it holds a value only between those phases.
     */
    var contribModel: T? = null
        private set

    private val topLevel = topLevel
    override fun isTopLevel(): Boolean {
        return topLevel
    }

    override fun getChildren(): List<GenContributor<Ctx>> {
        return subContributors
    }

    fun setChildren(children: List<GenContributor<Ctx>>) {
        subContributors = children
    }

    /**
     * A project context is used directly as the project context; a contributor context passes on
     * its project context and also becomes the parent link. Any other context type is rejected.
     */
    override fun config(parentContext: PCtx) {
        val context = buildSelfContext(parentContext)
        if (parentContext is ProjectGenContext) {
            context.projectGenContext = parentContext
        } else if (parentContext is ContribGenContext) {
            context.projectGenContext = parentContext.projectGenContext
            context.parent = parentContext
        } else {
            throw IllegalArgumentException("parentContext must be ProjectGenContext or ContribGenContext")
        }
        this.genContext = context

        // Children get this contributor's context as their parent, so their config takes the
        // ContribGenContext branch.
        subContributors.forEach { it.config(context) }
    }

    /**
     * 创建当前的贡献者上下文
     *
     * @param parentContext 父级生成上下文
     */
    protected abstract fun buildSelfContext(parentContext: PCtx): Ctx

    /**
     * Sorts in place by the customizers' natural ordering; call it before preBuildModelIndex or
     * the customizers run in insertion order.
     */
    fun loadCustomizers() {
        customizers.sort()
    }

    /**
     * The own model is built first, then every child builds its model, and only after that do this
     * contributor's customizers run in list order.
     */
    override fun preBuildModelIndex() {
        contribModel = initOrGetModel(genContext)

        subContributors.forEach { it.preBuildModelIndex() }

        if (contribModel !== null && customizers.isNotEmpty()) {
            customizers.forEach { it.customize(contribModel!!) }
        }
    }

    /**
     * 初始化或修改代码贡献者模型
     *
     * @param genContext 生成上下文，可用于获取生成配置等
     * @return 用于代码生成的模型
     */
    protected abstract fun initOrGetModel(genContext: Ctx): T

    /**
     * Pre-order traversal: this contributor contributes before any of its children.
     */
    override fun contribute() {
        doContribute(genContext)

        subContributors.forEach { it.contribute() }
    }

    /**
     * 开始代码生成
     */
    abstract fun doContribute(genContext: Ctx)

    override fun createFiles(): List<FileModel> {
        // Own files come first, then each child's files depth-first; for example, self [A] with
        // children yielding [B] and [C] gives [A, B, C].
        val selfFiles: MutableList<FileModel> = selfCreateFiles().toMutableList()
        subContributors.forEach {
            selfFiles.addAll(it.createFiles())
        }
        return selfFiles
    }

    /**
     * 生成当前贡献者的文件模型
     *
     * @return 生成的文件模型列表
     */
    private fun selfCreateFiles(): List<FileModel> {
        // When shouldSelfCreateFiles returns false, only this contributor yields nothing; its
        // children are still processed by the callers.
        val rs = if (shouldSelfCreateFiles()) doSelfCreateFiles() else listOf()

        log.devDebugT {
            "Contributor [${this.name} - 生成文件列表: ${rs.map { it.path }}]"
        }

        return rs
    }

    /**
     * 是否需要生成当前贡献者的文件模型
     *
     * @return true-需要处理，false-不需要处理
     */
    protected open fun shouldSelfCreateFiles(): Boolean {
        return true
    }

    /**
     * 处理当前贡献者的文件模型，每个子类根据它们自己的模型进行处理
     *
     * @return 生成的文件模型列表
     */
    protected abstract fun doSelfCreateFiles(): List<FileModel>

    /**
     * Unlike createFiles, each level writes its files to disk before its children are visited.
     */
    override fun createAndWriteFiles(): List<FileModel> {
        val allFiles: MutableList<FileModel> = doSelfCreateAndWriteFiles().toMutableList()

        contribModel = null

        subContributors.forEach {
            allFiles.addAll(it.createAndWriteFiles())
        }

        return allFiles
    }

    /**
     * 生成当前贡献者代码文件并进行输出
     */
    open fun doSelfCreateAndWriteFiles(): List<FileModel> {
        val selfFiles: List<FileModel> = selfCreateFiles()
        contribModel = null
        selfFiles.forEach {
            // New files, and files flagged skipMerge, are written whole no matter which merge
            // strategy is configured.
            if (it.skipMerge || !FileUtil.exist(it.path)) {
                FileUtil.writeString(it.content, it.path, it.charset)
            } else {
                // 当文件不需要跳过合并，并且文件已经存在时，需要通过合并策略进行处理
                val mergeStrategy = getModelMergeStrategy()

                // The strategy is read once per existing file; SKIP leaves the file untouched, but
                // its model is still returned in the result list.
                when (mergeStrategy) {
                    GenMergeStrategy.OVERWRITE -> {
                        FileUtil.writeString(it.content, it.path, it.charset)
                    }
                    GenMergeStrategy.SKIP -> {
                        // do nothing
                    }
                    GenMergeStrategy.APPEND -> {
                        FileUtil.appendString(it.content, it.path, it.charset)
                    }
                    GenMergeStrategy.MERGE -> {
                        mergeExistingFile(it)
                    }
                    else -> {
                        // 在 doSelfCreateAndWriteFiles 中不支持的合并策略
                        val msg = ("在 doSelfCreateAndWriteFiles 中不支持的合并策略: $mergeStrategy")
                        log.error { msg }
                        throw IllegalStateException(msg)
                    }
                }
            }
        }

        return selfFiles
    }

    /**
     * 当进行文件生成时，如果发现指定路径的文件已经存在，则需要进行文件的合并
     *
     * @param fileModel 文件模型
     */
    protected open fun mergeExistingFile(fileModel: FileModel) {
        // If no merger applies, the generated content is appended to the existing file instead of
        // failing.
        val genMerger = genMerges.firstOrNull { it.isApplicable(fileModel, genContext) }

        if (genMerger === null) {
            // 找不到合适的合并策略
            FileUtil.appendString(fileModel.content, fileModel.path, fileModel.charset)
        } else {
            genMerger.merge(fileModel, genContext)
        }
    }

    override fun <C : FileGenContext> getCreator(name: String): GenFileCreator<C>? {
        // Returns null when no creator is registered under this name.
        return creators[name] as GenFileCreator<C>?
    }

    /**
     * 将当前代码贡献者生成的代码模型合并到当前的代码文件中
     *
     * 自动判定指定路径的文件是否存在，如果存在则使用内置的文件合并规则进行合并
     */
    override fun mergeModelToFiles() {
        // OVERWRITE and SKIP both go through createAndWriteFiles, which reads the strategy again
        // for each existing file. MERGE delegates to doMergeModelToFiles, which does nothing
        // unless overridden, and APPEND lands in the error branch.
        val mergeStrategy = getModelMergeStrategy()

        when (mergeStrategy) {
            GenMergeStrategy.OVERWRITE, GenMergeStrategy.SKIP -> {
                createAndWriteFiles()
            }
            GenMergeStrategy.MERGE -> {
                doMergeModelToFiles()
            }
            else -> {
                // 在 mergeModelToFiles 中不支持的合并策略
                val msg = ("在 mergeModelToFiles 中不支持的合并策略: $mergeStrategy")
                log.error { msg }
                throw IllegalStateException(msg)
            }
        }
    }

    /**
     * 将当前代码贡献者生成的代码模型合并到当前的代码文件中
     *
     * 当前的处理中将对已经存在的文件进行合并，将新的内容合并到已经存在的文件中
     *
     * [mergeModelToFiles]
     */
    open fun doMergeModelToFiles() {
        // 需要子类实现
    }

    /**
     * 获取当前代码文件应该使用的合并策略
     *
     * @return 当前代码文件的合并策略
     */
    protected open fun getModelMergeStrategy(): GenMergeStrategy {
        // A null anywhere along the configuration chain falls back to MERGE.
        return genContext.projectGenContext?.genDescription?.genConfig?.global?.defaultMergeStrategy
            ?: GenMergeStrategy.MERGE
    }

    /**
     * Looks up the component config by this contributor's name; returns null if any link is
     * missing or the config is not of type Cfg, since reification makes the safe cast check the
     * real type.
     */
    protected inline fun <reified Cfg : GenContribConfig> getContribConfig(): Cfg? {
        val projectGenContext = genContext.projectGenContext
        val genDescription = projectGenContext?.genDescription
        val generatorConfig = genDescription?.generatorConfig
        val componentConfig = generatorConfig?.getComponentConfig(name)
        return componentConfig as? Cfg
    }

    /**
     * Obtained lazily so the runtime container is only required once genMerges is first used.
     */
    protected val di: DI by lazy {
        RuntimeContext.needDi()
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }

}
