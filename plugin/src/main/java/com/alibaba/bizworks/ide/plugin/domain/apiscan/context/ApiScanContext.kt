/*
 * Collects what one API scan produces: API models by class name, type infos by canonical text,
 * folders by full name, and the HTTP APIs already placed in a folder. The companion holds a
 * ContextManager that binds one ApiScanContext globally and tracks the current ParseContext.
 * Parsers nest class, method, param and field contexts with runInParseContext and read the nearest
 * one through the classContext to fieldContext getters. runWithIdeContext must wrap parsing so
 * this instance is bound and need() returns it. registerApiFolder merges and deduplicates folders
 * as they arrive, and toScanResult turns the maps into a ScanApiResult.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.alibaba.bizworks.ide.common.utils.isNotNullOrEmpty
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.ScanApiResult
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiClass
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiMethod
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.FolderCreatedWay
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.HttpApi
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.scan.ScanStatus
import com.alibaba.bizworks.ide.plugin.utils.plugin.ContextManager
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import mu.KotlinLogging

/**
 * API 扫描上下文
 */
open class ApiScanContext : SimpleExtensible() {

    companion object {
        private val log = KotlinLogging.logger {}

        /**
         * Keys under which the manager keeps the globally bound scan context and the current parse
         * context.
         */
        private const val GLOBAL_CONTEXT_KEY = "__GLOBAL_API_SCAN_CONTEXT_KEY"
        private const val CURRENT_CONTEXT_KEY = "__CURRENT_API_SCAN_CONTEXT_KEY"
        private const val JVM_CLASS_HELPER_KEY = "__JVM_CLASS_HELPER_KEY"

        /**
         * 全局扫描上下文管理
         */
        val contextManager by lazy {
            // Created once on first use; the lambda is the factory the manager is given for new
            // ApiScanContext instances.
            ContextManager.getManager<ApiScanContext, ParseContext<*>>(GLOBAL_CONTEXT_KEY, CURRENT_CONTEXT_KEY) {
                ApiScanContext()
            }
        }

        fun <T : ParseContext<*>, R> runInParseContext(context: T, action: (T) -> R): R {
            return runInParseContext({ context }, action)
        }

        /**
         * Saves the current parse context, installs the new one, runs the action, then in finally
         * restores the saved context, or unsets it if there was none, even when the action throws.
         * Example: a method context run inside a class context leaves the class context current
         * again afterwards.
         */
        fun <T : ParseContext<*>, R> runInParseContext(contextCreator: () -> T, action: (T) -> R): R {
            val pre = parseContext()
            return contextCreator().let { current ->
                try {
                    contextManager.replaceCurrent(current)
                    action(current)
                } finally {
                    pre?.let {
                        contextManager.replaceCurrent(it)
                    } ?: contextManager.unsetCurrent()
                }
            }
        }

        /**
         * 解析 ApiClass 级别的上下文
         */
        val classContext: ClassContext?
            get() = parseContext()!!.classContext()

        /**
         * 解析 ApiMethod 级别的上下文
         */
        val methodContext: MethodContext?
            get() = parseContext()!!.methodContext()

        /**
         * 解析 ApiParam 级别的上下文
         */
        val paramContext: ParamContext?
            get() = parseContext()!!.paramContext()

        /**
         * 解析 ApiField 级别的上下文
         */
        val fieldContext: FieldContext?
            get() = parseContext()!!.fieldContext()

        /**
         * 获取当前解析上下文
         */
        private fun parseContext(): ParseContext<*>? {
            // The classContext, methodContext, paramContext and fieldContext getters apply `!!` to
            // this value, so they throw when no parse context is current. They return null when
            // the chain holds no context of the wanted kind.
            return contextManager.current()
        }

        /**
         * Returns the instance bound through bindGlobal, which runWithIdeContext does before
         * running its action.
         */
        fun need(): ApiScanContext {
            return contextManager.needGlobal()
        }

    }

    /**
     * 是否是全量扫描
     */
    var isScanAll = false

    /**
     * API ：类全限定名 -> ApiModel
     */
    val fqnToApiModelMap: MutableMap<String, ApiModel> = mutableMapOf()

    /**
     * 类型 ：类型规范化字符串 -> ApiTypeInfo
     */
    val fqnToApiTypeMap: MutableMap<String, ApiTypeInfo> = mutableMapOf()

    /** 类 ：类全限定名 -> ApiClass */
    val fqnToApiClassMap: MutableMap<String, ApiClass> = mutableMapOf()

    /**
     * 接口映射： 全路径名称 -> ApiFolder
     */
    val apiFolderMap: MutableMap<String, ApiFolder> = mutableMapOf()
    /**
     * 已经加入接口映射的HTTP API，用于查重，防止重复扫描
     */
    val pathMethodApiMap: MutableMap<String, HttpApi> = mutableMapOf()

    /**
     * 1. 传入的 [ideContext] 上下文
     * 2. 当前运行上下文
     */
    fun runWithIdeContext(ideContext: RuntimeContext, action: (ideContext: RuntimeContext) -> Unit) {
        // When the given context is already current, no property map is taken from it. Otherwise
        // its propMap is copied into the context obtained below. In both branches this scan
        // context is bound globally before the action runs.
        if (ideContext === RuntimeContext.current()) {
            val map: Map<String, Any>? = null
            RuntimeContext.isInContext().let {
                try {
                    RuntimeContext
                        .createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
                        .apply {
                            addProps(map)
                        }
                        .also {
                            bindInIdeContext()
                            action.invoke(it)
                        }
                } finally {
                    // The runtime context is released only if none existed before the call; a
                    // context the caller already had is left in place.
                    if (!it) {
                        RuntimeContext.releaseContext()
                    }
                }
            }
        } else {
            ideContext.propMap().let { map ->
                RuntimeContext.isInContext().let {
                    try {
                        RuntimeContext
                            .createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
                            .apply {
                                addProps(map as Map<String, Any>?)
                            }
                            .also {
                                bindInIdeContext()
                                action.invoke(it)
                            }
                    } finally {
                        if (!it) {
                            RuntimeContext.releaseContext()
                        }
                    }
                }
            }
        }
    }

    /**
     * After this, need() and the parsers inside the action work on this instance.
     */
    private fun bindInIdeContext() {
        contextManager.bindGlobal(this)
    }

    fun registerApiMethod(apiMethod: ApiMethod) {
    }

    /**
     * 注册 Api 类
     */
    fun register(apiClass: ApiClass) {
    }

    /**
     * 注册 Api 类型
     */
    fun register(apiTypeInfo: ApiTypeInfo) {
        // Keyed by canonicalText, which must be non-null. A later type with the same text replaces
        // the earlier one.
        fqnToApiTypeMap[apiTypeInfo.canonicalText!!] = apiTypeInfo
    }

    /**
     * 注册 Api 模型
     */
    fun register(apiModel: ApiModel) {
        // Keyed by codeFqn, which must be non-null. A model counts as indexed from this point on,
        // whatever its scanStatus.
        apiModel.codeFqn!!.let {
            fqnToApiModelMap[it] = apiModel
        }
    }

    /**
     * 获取 Api 类型
     */
    fun getTypeInfo(canonicalText: String): ApiTypeInfo {
        TODO("Not yet implemented")
    }

    /**
     * 获取API模型
     */
    fun getModel(fqn: String): ApiModel? {
        return fqnToApiModelMap[fqn]
    }

    /**
     * 判断模型是否处于指定状态
     */
    fun isModelStatusMatch(fqn: String, status: ScanStatus): Boolean {
        // An unregistered class counts as NOT_START. For example, an absent "a.B" matches
        // NOT_START and no other status.
        return getModel(fqn)?.let { it.scanStatus == status } ?: (status == ScanStatus.NOT_START)
    }

    /**
     * 是否已经索引过，指 `已扫描` 或者 `扫描中`
     */
    fun isModelIndexed(fqn: String): Boolean {
        return getModel(fqn) != null
    }

    /**
     * A null folder is ignored. Otherwise the folder is merged with any folder of the same full
     * name, its HTTP APIs are deduplicated across the whole scan, and its missing ancestor folders
     * are created.
     */
    fun registerApiFolder(apiFolder: ApiFolder?) {
        if (apiFolder == null) {
            return
        }
        // api folder 冲突处理
        apiFolderMap.compute(apiFolder.fullApiFolderName!!) { _, oldApiFolder ->
            when { // 1. 不存在旧的接口文件夹, 则直接使用新的
                oldApiFolder == null -> {
                    apiFolder
                }
                // 2. 旧的创建方式优先, 则把新的 api 合并到旧的
                compareApiFolderCreatedWay(oldApiFolder, apiFolder) -> {
                    // Old APIs come first, then the new ones, in a new list. The losing folder
                    // object is dropped from the map.
                    oldApiFolder.apis = (oldApiFolder.apis ?: emptyList()) + (apiFolder.apis ?: emptyList())
                    oldApiFolder
                }
                // 3. 否则把旧的 api 合并到新的, 使用新的
                else -> {
                    apiFolder.apis = (oldApiFolder.apis ?: emptyList()) + (apiFolder.apis ?: emptyList())
                    apiFolder
                }
            }
        }
        // Only HttpApi entries survive this pass. Ones already registered are kept. An
        // unregistered one is dropped when a different instance already holds its idString;
        // otherwise it is recorded and marked registered. Example: two methods yielding the same
        // idString keep only the first one seen. Null apis stays null.
        val noDuplicate = apiFolderMap[apiFolder.fullApiFolderName!!]!!.apis?.mapNotNull {
            if (it !is HttpApi) {
                null
            } else if (it.hasRegistered) {
                it
            } else {
                val key = it.idString()

                if (pathMethodApiMap.containsKey(key) && pathMethodApiMap[key] !== it) {
                    null
                } else {
                    pathMethodApiMap[key] = it
                    it.hasRegistered = true
                    it
                }
            }
        }
        apiFolderMap[apiFolder.fullApiFolderName!!]!!.apis = noDuplicate
        // The full name must be non-null; the ancestors are built from it after the merge.
        createAutoApiFolder(apiFolder.fullApiFolderName!!)
    }

    /**
     * Creates each missing ancestor as an AUTO folder and links every level into its parent's
     * apiFolders. Example: "a/b/c" gives keys "a", "a/b" and "a/b/c". "a/b" is added under "a",
     * and "a/b/c" under "a/b". Keys carry no leading or trailing slash.
     */
    private fun createAutoApiFolder(completeFullApiFolderName: String) {
        // 去掉最前和最后的 /
        val sequence: List<String> =
            completeFullApiFolderName.removeSuffix("/").removePrefix("/").split("/")
        var currentPath = ""
        sequence.forEach {
            // The parent is looked up before the path grows. On the first segment the key is "",
            // so the top level gets no parent link unless a folder is stored under "".
            val parentFolder = apiFolderMap[currentPath.removeSuffix("/")]
            currentPath += "$it/"
            // getOrPut keeps any existing folder, including one just registered, so only missing
            // levels become AUTO folders named after their segment.
            apiFolderMap.getOrPut(currentPath.removeSuffix("/")) {
                ApiFolder().also { folder ->
                    folder.fullApiFolderName = currentPath.removeSuffix("/")
                    folder.displayName = it
                    folder.createdWay = FolderCreatedWay.AUTO
                }
            }

            val childFolder = apiFolderMap[currentPath.removeSuffix("/")]
            // A parent list that is an ArrayList is extended in place; otherwise a new ArrayList
            // is started and assigned. The identity check stops a child from being linked twice.
            if (parentFolder != null && childFolder != null) {
                (parentFolder.apiFolders as? ArrayList<ApiFolder> ?: ArrayList())
                    .apply {
                        if (none { it === childFolder }) {
                            add(childFolder)
                        }
                    }.also {
                        parentFolder.apiFolders = it
                    }
            }
        }
    }

    /**
     * True means the old folder stays and the new APIs merge into it. An old CLASS folder always
     * wins. An old METHOD folder wins against METHOD or AUTO. An old AUTO folder wins only against
     * AUTO, so a CLASS or METHOD folder replaces an auto-created one.
     */
    internal fun compareApiFolderCreatedWay(oldApiFolder: ApiFolder, apiFolder: ApiFolder) =
        when (oldApiFolder.createdWay) {
            FolderCreatedWay.CLASS -> true
            FolderCreatedWay.METHOD -> {
                apiFolder.createdWay in setOf(FolderCreatedWay.METHOD, FolderCreatedWay.AUTO)
            }

            FolderCreatedWay.AUTO -> {
                apiFolder.createdWay == FolderCreatedWay.AUTO
            }
        }

    /**
     * 转换为扫描结果
     */
    fun toScanResult(): ScanApiResult {
        // Folders with null or empty apis, such as AUTO ancestors that received no APIs, are left
        // out of the result's apiFolders.
        val apiFolderMap = apiFolderMap.filter { it.value.apis.isNotNullOrEmpty() }
        val apiModelMap = fqnToApiModelMap
        // The full maps are serialized to trace logs only in the dev environment.
        EnvUtils.dev {
            log.trace { "API 扫描完成： ApiFolderMap： " + json.writeValueAsString(apiFolderMap) }
            log.trace { "API 扫描完成： ApiModelMap： " + json.writeValueAsString(apiModelMap) }

        }
        return ScanApiResult()
            .apply {
                this.apiFolders = apiFolderMap.values.toList()
                // 检查同名的 API Model
                val nameMap = mutableMapOf<String, ApiModel>()
                val duplicate = arrayListOf<ApiModel>()
                val duplicateNames = arrayListOf<String>()
                // Models are walked in the map's insertion order. The first model with a given
                // name is kept, and unnamed models are skipped entirely. Example: A.Foo then
                // B.Foo, both named "Foo", keep A in nameMap, list A and B as duplicates and
                // record "Foo".
                apiModelMap.values.forEach {
                    val name = it.name ?: return@forEach
                    val pre = nameMap.putIfAbsent(name, it) ?: return@forEach
                    if (duplicateNames.add(name)) {
                        duplicate.add(pre)
                    }
                    duplicate.add(it)
                }
                // Holds one model per name, so later same-named models and unnamed ones are not
                // uploaded.
                this.apiModels = nameMap.values.toList()

                if (duplicateNames.isNotEmpty()) {
                    StringBuilder().apply {
                        append("当前项目代码扫描为接口后存在相同模型名称相互覆盖，请按照提示修改代码。当前重名模型所在类有：\n")
                        duplicate.forEach {
                            append("${it.codeFqn},\n")
                        }
                    }.apply {
                        // Strips the final ",\n" after the last class name.
                        delete(length - 2, length)
                    }.also {
                        // The conflict is only reported; the result is still returned.
                        PluginUtil.show(it.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                    }
                }
            }
    }
}

/**
 * Top-level shortcut so parsers can call runInParseContext without naming the companion.
 */
fun <T : ParseContext<*>, R> runInParseContext(context: T, action: (T) -> R): R {
    return ApiScanContext.runInParseContext({ context }, action)
}
