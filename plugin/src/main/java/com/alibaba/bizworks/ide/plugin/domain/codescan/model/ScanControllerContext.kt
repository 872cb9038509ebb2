/*
 * Tracks one controller scan as a context stored in the RuntimeContext property map, next to one
 * shared GlobalScanControllerContext kept under a separate key. start() makes this context
 * current. If it has no ancestors, it adopts the previous current context as its parent, and it
 * keeps that previous context so it can restore it later. It then registers the meta with the
 * global context. finish() restores the saved context or removes the current key, then finishes
 * the meta locally and globally, so each start should be paired with a finish in the same
 * RuntimeContext. runWithGlobal creates the global context when none exists and releases it only
 * in that case.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

class ScanControllerContext(val controllerMeta: ControllerMeta, val isDependent: Boolean = false) {

    val fqn: MetaFqn
        get() = controllerMeta.codeFqn

    var rule: Boolean = false

    var isSkip: Boolean = false

    var isRunning: Boolean = false

    var isFinished: Boolean = false

    val clazz
        get() = getMetaRefAsType<PsiClass>()

    val field
        get() = getMetaRefAsType<PsiField>()

    val method
        get() = getMetaRefAsType<PsiMethod>()

    private inline fun <reified T> getMetaRefAsType(): T? {
        // takeIf plus the safe cast gives null when codeRef is not a T, so each of clazz, field
        // and method is null unless codeRef has that type.
        return controllerMeta.codeRef.takeIf { it is T } as? T
    }

    fun newSubContext(controllerMeta: ControllerMeta): ScanControllerContext {
        // The child gets isDependent false and inherits this context's ancestor chain with this
        // context appended as its parent.
        return ScanControllerContext(controllerMeta).setParent(this)
    }

    fun start() {
        log.debug { "scanContext start，fqn: ${controllerMeta.codeFqn}" }
        isSkip = false
        isRunning = true
        isFinished = false
        val current = current()
        //新的代码注册到这里，同时线程上也设置一份
        if (current !== this) {
            // Only a context without ancestors adopts the current one as its parent, so a chain
            // already set through newSubContext or newDependentContext is kept.
            if (ancestors.isNullOrEmpty() && current != null) {
                setParent(current)
            }
            // setProp returns the value it replaced, which is saved so that finish can put it
            // back.
            preCurrent = replaceCurrent(this)
        }
        globalScanControllerContext().start(controllerMeta)
    }

    fun finish() {
        // Only the current context restores the previous one. Finishing any other context leaves
        // the current key alone but still finishes its meta.
        if (current() === this) {
            val previous = preCurrent
            if (previous != null) {
                replaceCurrent(previous)
            } else {
                RuntimeContext.needInContext().removeProp(CURRENT_SCAN_CONTEXT_KEY)
            }
        }
        controllerMeta.finish()
        globalScanControllerContext().finish(controllerMeta)
        isFinished = true
        isRunning = false
        log.debug { "scanContext finish，fqn: ${controllerMeta.codeFqn}" }
    }

    @JsonIgnore
    private var preCurrent: ScanControllerContext? = null

    var ancestors: List<ScanControllerContext>? = null

    var noDetailCausedByDeep: Boolean = false

    fun setParent(parent: ScanControllerContext): ScanControllerContext {
        // Copies the parent's chain and appends the parent, so the root comes first and the parent
        // last. For example, a parent whose ancestors are [A] gives [A, parent].
        this.ancestors = parent.ancestors?.plus(parent) ?: listOf(parent)
        return this
    }

    fun getParent(): ScanControllerContext? {
        return ancestors?.lastOrNull()
    }

    fun isIndexed(): Boolean {
        return globalScanControllerContext().isIndexed(controllerMeta.codeFqn)
    }

    companion object {
        private const val GLOBAL_SCAN_CONTEXT_KEY = "__GLOBAL_SCAN_CONTEXT_KEY"
        private const val CURRENT_SCAN_CONTEXT_KEY = "__CURRENT_SCAN_CONTEXT_KEY"

        @JvmStatic
        fun current(): ScanControllerContext? {
            // With no global context this returns null, even if a current key is set.
            if (!ScanControllerContext.isInScan()) {
                return null
            }
            val o = RuntimeContext.needInContext().propMap()?.get(CURRENT_SCAN_CONTEXT_KEY)
            // An absent key gives null, and a value of another type fails with BizWorksException.
            if (o !is ScanControllerContext && o != null) throw BizWorksException(
                    "类型 ${o::class.java.canonicalName} 与期望类型不匹配！"
                )
            return o as ScanControllerContext?
        }

        @JvmStatic
        fun replaceCurrent(scanControllerContext: ScanControllerContext): ScanControllerContext? {
            return RuntimeContext.needInContext().setProp(CURRENT_SCAN_CONTEXT_KEY, scanControllerContext) as ScanControllerContext?
        }

        @JvmStatic
        fun isInScan(): Boolean {
            val o = RuntimeContext.needInContext().propMap()?.get(GLOBAL_SCAN_CONTEXT_KEY)
            if (o !is GlobalScanControllerContext && o != null) throw BizWorksException(
                    "类型 ${o::class.java.canonicalName} 与期望类型不匹配！"
                )
            return o != null
        }

        @JvmStatic
        fun globalScanControllerContext(): GlobalScanControllerContext {
            val context = RuntimeContext.needInContext()
            val o = context.propMap()?.get(GLOBAL_SCAN_CONTEXT_KEY)
            if (o !is GlobalScanControllerContext && o != null) throw BizWorksException(
                "类型 ${o::class.java.canonicalName} 与期望类型不匹配！"
            )
            // Creates and stores the global context on first use, so a call made outside
            // runWithGlobal leaves it in place until releaseGlobal is called.
            return (o as? GlobalScanControllerContext) ?: newGlobal().apply {
                context.setProp(GLOBAL_SCAN_CONTEXT_KEY, this)
            }
        }

        @JvmStatic
        inline fun <T> runWithGlobal(vararg beans: Any, action: (GlobalScanControllerContext) -> T): T {
            return RuntimeContext.runWithContext(*beans) {
                // This is read before globalScanControllerContext may create one, so nested calls
                // reuse the outer global context and only the call that created it releases it.
                val isInScan = isInScan()
                val scanContext = globalScanControllerContext()
                try {
                    action(scanContext)
                } finally {
                    if (!isInScan) {
                        releaseGlobal()
                    }
                }
            }
        }

        @JvmStatic
        private fun newGlobal(): GlobalScanControllerContext {
            return GlobalScanControllerContext()
        }

        @JvmStatic
        fun releaseGlobal() {
            RuntimeContext.needInContext().removeProp(GLOBAL_SCAN_CONTEXT_KEY)
        }

        @JvmStatic
        fun findIndexedMeta(fqn: MetaFqn): ControllerMeta? {
            if (!isInScan()) {
                log.error { "未在扫描上下文中。查找 [${fqn}」直接返回null]" }
                return null
            }
            return globalScanControllerContext().indexedFqn[fqn]
        }

        @JvmStatic
        fun newDependentContext(controllerMeta: ControllerMeta): ScanControllerContext {
            // The context is marked dependent and gets its parent from the current context at
            // creation. It is not made current here.
            val context = ScanControllerContext(controllerMeta, true)
            val current = current()
            if (current != null && current !== context) {
                context.setParent(current)
            }
            return context
        }
    }
}
