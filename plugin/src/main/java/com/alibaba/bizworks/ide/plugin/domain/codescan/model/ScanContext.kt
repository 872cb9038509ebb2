/*
 * Tracks the scan of one code element: its PSI reference, the metadata built from it, and its
 * place in a chain of nested scans. A per-runtime current ScanContext and a shared
 * GlobalScanContext are kept as RuntimeContext properties. start() links a context to the current
 * one, makes it current and reports it to the global context; finish() restores the previously
 * current context. runWithGlobal opens the runtime and global contexts on demand and releases only
 * what it created.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.ScanRule
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

typealias MetaFqn = String

class ScanContext(val codeMidMeta: CodeMidMeta, val isDependent: Boolean = false, val isFake: Boolean = false) {


    val fqn: String get() = codeMidMeta.codeFqn

    /**
     * clazz, field and method cast codeRef safely, so at most one of them is non-null for a given
     * element.
     */
    val clazz: PsiClass? get() = getMetaRefAsType<PsiClass>()

    val field: PsiField? get() = getMetaRefAsType<PsiField>()

    val method: PsiMethod? get() = getMetaRefAsType<PsiMethod>()

    var currentMeta: Metadata? = null
        get() {
            // Until something is assigned, reads fall back to mainMeta, so currentMeta is never
            // null while mainMeta is set.
            return field ?: mainMeta
        }
        set(value) {
            field = value
            // The first assignment becomes the main metadata. Later non-null values are recorded
            // as extra metadata on codeMidMeta but are not stored as main.
            if (mainMeta == null) {
                mainMeta = value
            } else if (value != null) {
                codeMidMeta.addOtherMeta(value)
            }
        }

    /**
     * Stored in codeMidMeta.metaRef, so every context sharing the same CodeMidMeta sees the same
     * value. It can only be written through currentMeta.
     */
    var mainMeta: Metadata?
        get() {
            return codeMidMeta.metaRef
        }
        private set(value) {
            codeMidMeta.metaRef = value
        }

    private inline fun <reified T> getMetaRefAsType(): T? {
        return codeMidMeta.codeRef as? T
    }

    var metaName: String? = null

    var typeParameters: Map<String, MdTypeInfo> = mapOf()

    lateinit var rule: ScanRule

    private var contextScanModule: ModuleVO? = null

    val scanModule: ModuleVO?
        get() {
            // An explicitly set module wins. Otherwise this reads rule, which must already be
            // initialized.
            return contextScanModule ?: rule.mappingConfig.defaultModule
        }


    fun hasContextScanModule(): Boolean {
        return contextScanModule != null
    }


    fun setScanModule(moduleVO: ModuleVO) {
        contextScanModule = moduleVO
        (currentMeta as? MdFile)?.let {
            if (it.module == null) {
                it.module = PsiMetaMapper.getMdModuleByVO(moduleVO)
                it.genAndUpdateNamespace()
            }
        }

    }

    var isSkip: Boolean = false

    var isRunning: Boolean = false


    var isFinished: Boolean = false

    /**
     * Ordered from root to nearest, so the last element is the parent.
     */
    var ancestors: List<ScanContext>? = null

    var noDetailCausedByDeep = false

    /**
     * 是否为领域层代码扫描
     * 通过类型简单判断
     */
    fun isDomainLayerScan(): Boolean {
        // Null metadata, or metadata that is not an MdFile, counts as domain layer.
        return (currentMeta as? MdFile)?.let {
            return@let it.isDomainLayer()
        } ?: true
    }

    fun isLayerMatch(kind: MdKind): Boolean {
        return currentMeta?.let {
            // Metadata without a kind matches every layer.
            it.kind ?: return true
            when (kind) {
                // DOMAIN_OBJECT matches only domain-layer scans and STRUCTURE_OBJECT only
                // non-domain scans; any other kind always matches.
                MdKind.DOMAIN_OBJECT -> isDomainLayerScan()
                MdKind.STRUCTURE_OBJECT -> isDomainLayerScan().not()
                else -> true
            }
        } ?: true
    }

    val typeInfoMap: MutableMap<String, MdTypeInfo> = mutableMapOf()

    fun newSubContext(subMeta: CodeMidMeta): ScanContext {
        // The sub context is neither dependent nor fake and inherits this context's ancestors plus
        // this context.
        return ScanContext(subMeta).also { it.setParent(this) }
    }


    /**
     * 启动扫描上下文
     */
    fun start() {
        log.trace { "scanContext start，fqn: ${codeMidMeta.codeFqn}" }
        isSkip = false
        isRunning = true
        isFinished = false
        // If this context is already current, nothing is pushed and preCurrent keeps its old
        // value.
        val current = current()
        if (current != this) {
            // An explicitly set ancestor chain is kept; only an orphan context adopts the current
            // context as its parent.
            if (ancestors.isNullOrEmpty() && null != current) {
                setParent(current)
            }

            preCurrent = replaceCurrent(this)
        }


        // Depth follows the parent: for example, a parent at scanDeep 2 gives this context 3.
        // Without a parent the depth is left untouched.
        parent?.let {
            codeMidMeta.scanDeep = it.codeMidMeta.scanDeep + 1
        }
        globalScanContext().start(codeMidMeta)
    }

    @JsonIgnore
    private var preCurrent: ScanContext? = null

    /**
     * 结束扫描上下文
     */
    fun finish() {
        // Restores the previous context only if this one is still current, so a context that
        // was displaced later is not overwritten. When no context was displaced, the current
        // entry is cleared.
        if (current() == this) {
            val pre = preCurrent
            if (pre != null) {
                replaceCurrent(pre)
            } else {
                RuntimeContext.needInContext().removeProp(CURRENT_SCAN_CONTEXT_KEY)
            }
        }
        codeMidMeta.finish()
        globalScanContext().finish(codeMidMeta)
        isFinished = true
        isRunning = false
        log.trace { "scanContext finish，fqn: ${codeMidMeta.codeFqn}" }
    }


    /**
     * 设置父上下文，祖先为父上下文的祖先加上父上下文
     */
    fun setParent(parent: ScanContext): ScanContext {
        // The list is rebuilt rather than mutated. For example, a parent B with ancestors [A]
        // yields [A, B].
        ancestors = parent.ancestors?.let { it + parent } ?: listOf(parent)
        return this
    }

    /**
     * 获取父上下文（最近的祖先）
     */
    val parent: ScanContext?
        get() = ancestors?.lastOrNull()


    /**
     * 当前代码对象是否已经被索引
     */
    val isIndexed: Boolean
        get() = globalScanContext().isIndexed(codeMidMeta.codeFqn)


    companion object {

        /**
         * 处于扫描上下文中
         */
        @JvmStatic
        fun needInContext(msg: String = "当前操作需要在扫描上下文中执行！"): ScanContext {
            // Throws, with the error logged, when no current context exists or no scan is active.
            return current() ?: throw PsiResolveException(msg).logError()
        }

        private const val GLOBAL_SCAN_CONTEXT_KEY: String = "__GLOBAL_SCAN_CONTEXT_KEY"

        private const val CURRENT_SCAN_CONTEXT_KEY: String = "__CURRENT_SCAN_CONTEXT_KEY"

        @JvmStatic
        fun current(): ScanContext? {
            if (!isInScan()) {
                return null
            }
            // Reports null outside a scan instead of failing, although a RuntimeContext must still
            // exist.
            return RuntimeContext.needInContext().getProp<ScanContext>(CURRENT_SCAN_CONTEXT_KEY)
        }

        @JvmStatic
        fun replaceCurrent(scanContext: ScanContext): ScanContext? {
            // setProp returns the previous value, which start() keeps so that finish() can restore
            // it.
            val preScanContext = RuntimeContext.needInContext().setProp(CURRENT_SCAN_CONTEXT_KEY, scanContext)
            return preScanContext as ScanContext?
        }

        @JvmStatic
        fun isInScan(): Boolean {
            // A scan counts as active only while the global context property is present.
            val scanContext = RuntimeContext.needInContext().getProp<GlobalScanContext>(GLOBAL_SCAN_CONTEXT_KEY)
            return null != scanContext
        }

        @JvmStatic
        fun globalScanContext(): GlobalScanContext {
            val runtimeContext = RuntimeContext.needInContext()
            var scanContext = runtimeContext.getProp<GlobalScanContext>(GLOBAL_SCAN_CONTEXT_KEY)
            // Created lazily on first access and stored so that later calls share the same
            // instance.
            if (null == scanContext) {
                scanContext = newGlobal()
                runtimeContext.setProp(GLOBAL_SCAN_CONTEXT_KEY, scanContext)
            }
            return scanContext
        }

        /**
         * 在运行时上下文及全局扫描上下文中执行，结束后释放本次新建的上下文
         */
        @JvmStatic
        inline fun <T> runWithGlobal(vararg beans: Any, action: (GlobalScanContext) -> T): T {
            // Captured before the call so that the finally block releases the runtime context only
            // when this call created it.
            val isInContext = RuntimeContext.isInContext()
            return try {
                val context = RuntimeContext.createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
                context.addProps(*beans)
                // Likewise, the global context is released afterwards only if no scan was active
                // beforehand, so nested calls leave an outer scan intact.
                val currentIsInScan = isInScan()
                try {
                    val globalScanContext = globalScanContext()
                    action(globalScanContext)
                } finally {
                    if (!currentIsInScan) {
                        releaseGlobal()
                    }
                }
            } finally {
                if (!isInContext) {
                    RuntimeContext.releaseContext()
                }
            }
        }

        @JvmStatic
        private fun newGlobal(): GlobalScanContext {
            return GlobalScanContext()
        }

        @JvmStatic
        fun releaseGlobal() {
            RuntimeContext.needInContext().removeProp(GLOBAL_SCAN_CONTEXT_KEY)
            RuntimeContext.needInContext().removeProp(CURRENT_SCAN_CONTEXT_KEY)
            log.trace { "ScanContext release Global and current" }
        }

        @JvmStatic
        fun findIndexedMeta(fqn: String): CodeMidMeta? {
            if (!isInScan()) {
                // Logs and returns null instead of creating a global context as a side effect.
                log.error { "未在扫描上下文中。查找 [${fqn}」直接返回null]" }
                return null
            }
            return globalScanContext().indexedFqn[fqn]
        }

        @JvmStatic
        fun newDependentContext(codeMidMeta: CodeMidMeta): ScanContext {
            // Marked dependent and attached below the current context, but not made current until
            // start() is called.
            val scanContext = ScanContext(codeMidMeta, true)
            current()?.let {
                if (it != scanContext) {
                    scanContext.setParent(it)
                }
            }
            return scanContext
        }

        fun newFakeContext(codeMidMeta: CodeMidMeta): ScanContext {
            // A fake context is always dependent as well.
            val scanContext = ScanContext(codeMidMeta, true, true)
            current()?.let {
                if (it != scanContext) {
                    scanContext.setParent(it)
                }
            }
            return scanContext
        }

    }


}
