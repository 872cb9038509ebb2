/*
 * Stores a per-context global object G in the RuntimeContext under globalKey, and a current value
 * C as a property of that global under currentKey. needGlobal builds the global lazily with
 * globalBuilder. If the global implements ContextManagerHolder, needGlobal points it back at this
 * manager. The runWithGlobal helpers open a RuntimeContext if none exists, add properties and run
 * the action with the global. Afterwards they release only what they created, so nested calls
 * share the outer global and context.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.ext.Extensible

class ContextManager<G : Extensible, C> private constructor(
    private val globalKey: String,
    private val currentKey: String,
    val globalBuilder: () -> G,
) {

    companion object {
        /**
         * 构建并锁定内部的 [globalBuilder] 方法
         */
        fun <G : Extensible, C> getManager(
            globalKey: String,
            currentKey: String,
            globalBuilder: () -> G
        ): ContextManager<G, C> {
            return ContextManager(globalKey, currentKey, globalBuilder)
        }
    }

    /**
     * True once a global is bound in the current RuntimeContext. The run helpers use this to
     * decide whether they own the global.
     */
    fun isInProcess() = global() != null

    /**
     * 获取 global 底下的 C
     */
    fun current(): C? {
        // The safe cast yields null both when no global exists and when the stored property is not
        // a C.
        return global()?.getProp(currentKey) as? C
    }

    fun replaceCurrent(current: C?): C? {
        // Does nothing and returns null when no global exists. Otherwise the value stored by
        // setProp is cast to C, or null.
        return global()?.setProp(currentKey, current) as? C
    }

    fun unsetCurrent() {
        global()?.removeProp(currentKey)
    }

    /**
     * 获取 global，还没建立就返回 null
     */
    fun global(): G? {
        return RuntimeContext.needInContext().getProp(globalKey) as G?
    }

    fun bindGlobal(global: G): Any? {
        return RuntimeContext.needInContext().setProp(globalKey, global)
    }

    /**
     * 获取 global，没建立就立即建立。
     */
    fun needGlobal(): G {
        val context = RuntimeContext.needInContext()
        // The builder is invoked only when nothing is bound under globalKey. An existing global is
        // reused as is.
        var global = context.getProp(globalKey) as G?
        if (global == null) {
            global = globalBuilder()
            context.setProp(globalKey, global)
            // Back-reference so the global can read the current value through
            // ContextManagerHolder.currentContext.
            if (global is ContextManagerHolder<*, *>) {
                // 绑定自己
                @Suppress("UNCHECKED_CAST")
                (global as ContextManagerHolder<G, C>).contextManager = this
            }
        }

        return global
    }

    fun releaseGlobal() {
        RuntimeContext.needInContext().removeProp(globalKey)
        contextManagerLog.trace { "release Global: $globalKey" }
    }

    /**
     * 在带有 [map] 的上下文中获取 global 并执行 action
     */
    fun <T> runWithGlobal(map: Map<String, Any?>, action: (ctx: G) -> T): T {
        // Captured before the context is created, so the outer finally releases the context only
        // if this call opened it.
        val isInContext = RuntimeContext.isInContext()
        try {
            // 创建环境
            RuntimeContext.createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().also {
                it.addProps(map)
            }

            // Checked before needGlobal. A nested call sees true and leaves the outer global in
            // place, while the outermost call releases it.
            val isInProcess = isInProcess()
            try {
                // 拿到 global
                val ctx = needGlobal()
                return action(ctx)

            } finally {
                // 已经运行完毕
                if (!isInProcess) {
                    // 重置环境
                    releaseGlobal()
                }
            }

        } finally {
            if (!isInContext) {
                RuntimeContext.releaseContext()
            }
        }
    }

    /**
     * 在带有 [beans] 的上下文中获取 global 并执行 action
     */
    fun <T> runWithGlobal(vararg beans: Any?, action: (ctx: G) -> T): T {
        // The copy is spread into addProps as individual beans.
        val beansArray = beans.copyOf()

        val isInContext = RuntimeContext.isInContext()
        try {
            // 创建环境
            RuntimeContext.createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis().also {
                it.addProps(*beansArray)
            }

            val isInProcess = isInProcess()
            try {
                // 拿到 global
                val ctx = needGlobal()

                return action(ctx)

            } finally {
                // 已经运行完毕
                if (!isInProcess) {
                    // 重置环境
                    releaseGlobal()
                }
            }

        } finally {
            if (!isInContext) {
                RuntimeContext.releaseContext()
            }
        }
    }

    /**
     * Reuses any existing global like runWithGlobal but neither creates nor releases a
     * RuntimeContext. One must already be open for needInContext.
     */
    fun <T> runWithGlobalAction(
        ideaContext: RuntimeContext, action: G.() -> T
    ): T {

        val isInProcess = isInProcess()
        try {
            // 拿到 global
            val ctx = needGlobal()

            return ctx.action()

        } finally {
            // 已经运行完毕
            if (!isInProcess) {
                // 重置环境
                releaseGlobal()
            }
        }
    }
}
