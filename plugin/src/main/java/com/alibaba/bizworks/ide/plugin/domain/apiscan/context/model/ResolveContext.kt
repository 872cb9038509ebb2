package com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model

import com.alibaba.bizworks.ide.common.ext.Extensible
import com.alibaba.bizworks.ide.plugin.domain.apiscan.context.ApiScanContext

/**
 * 表示类解析阶段的上下文接口。
 *
 * - 允许上下文链式调用（父子上下文 [parent]），以便在解析时能方便访问父级信息；
 * - 实现 [Extensible]；
 * - 同时带有 [sameTypeDeep]、[allDeep] 等成员，表示解析层级深度。
 */
interface ResolveContext : Extensible {

    /**
     * 父级 [ResolveContext]，可为空。
     */
    var parent: ResolveContext?

    /**
     * 与当前类型相同的上下文嵌套深度。
     */
    var sameTypeDeep: Int

    /**
     * 整体嵌套深度。
     */
    var allDeep: Int

    companion object {
        /**
         * 当前上下文的存储 key，用于在 [ApiScanContext] 中存取当前 ResolveContext。
         */
        const val CURRENT_RESOLVE_CONTEXT_KEY = "__CURRENT_RESOLVE_CONTEXT_KEY"

        /**
         * 在 [context] 的父级链表上，查找第一个类型为 [clazz] 的上下文。
         * 如果未找到，则返回 null。
         *
         * @param context 起始上下文
         * @param clazz 要查找的目标类型
         * @return 找到就是目标类型实例, 否则为 null
         */
        fun <T : ResolveContext> findFirstParentByType(context: ResolveContext, clazz: Class<T>): T? {
            // The search starts at the parent, so the starting context itself is never returned,
            // even when it matches clazz.
            var parent = context.parent;
            while (parent != null) {
                val cls = parent::class.java
                // Subclasses of clazz also match, and the nearest ancestor wins.
                if (clazz.isAssignableFrom(cls)) {
                    @Suppress("UNCHECKED_CAST")
                    return parent as T
                }
                parent = parent.parent;
            }
            return null;
        }

        /**
         * 返回当前已登记的 [ResolveContext]；若无则返回 null。
         */
        fun current(): ResolveContext? {
            val apiScanContext = ApiScanContext.need()
            return apiScanContext.getProp(CURRENT_RESOLVE_CONTEXT_KEY) as ResolveContext?
        }

        /**
         * 运行在某个 [ResolveContext] 中的解析流程，如果当前 [ResolveContext] 不为空，会自动在创建的[ResolveContext]中记录父子关系和深度信息。
         *
         * 1. 用 `contextCreator()` 创建一个新的 [T] 上下文（或复用已有的）。<br>
         * 2. 将其作为新的 “当前上下文” 注入到 [ApiScanContext]。<br>
         * 3. 若其尚无 `parent`，则指向之前的 [ResolveContext]（如果非空），
         *    设置其 `allDeep` 为父级深度 +1，并更新同类型上下文的深度 `sameTypeDeep`。<br>
         * 4. 在该上下文里执行 `action(self)`。<br>
         * 5. 执行完毕后，恢复为原先的上下文。
         *
         * @param contextCreator 创建目标 [ResolveContext] 的函数
         * @param action 在该上下文环境下执行的逻辑
         * @return [action] 的返回值
         */
        fun <T : ResolveContext, R> runInResolveContext(contextCreator: () -> T, action: (self: T) -> R): R {
            val apiScanContext = ApiScanContext.need()
            val pre = apiScanContext.getProp(CURRENT_RESOLVE_CONTEXT_KEY) as ResolveContext?
            val self: T = contextCreator()
            try {
                // Set inside try so the finally below restores the previous context even if
                // linking or action throws.
                apiScanContext.setProp(CURRENT_RESOLVE_CONTEXT_KEY, self)

                // A context that already has a parent keeps its parent and depths. Without a
                // previous context both depths stay at 1.
                if (pre != null && self.parent == null) {
                    self.parent = pre
                    // For example, a previous allDeep of 3 gives 4.
                    self.allDeep = pre.allDeep + 1
                    // Matching uses the runtime class, so other context types in between are
                    // skipped. For example, Model > Type > Model gives the inner Model a
                    // sameTypeDeep of 2.
                    val firstParentSameType = findFirstParentByType(self, self::class.java)
                    if (firstParentSameType != null) {
                        firstParentSameType.apply {
                            self.sameTypeDeep = sameTypeDeep + 1
                        }
                    }
                }
                return action(self)
            } finally {
                // Restores exactly the previous value, so nested calls unwind like a stack and
                // current() is null again at the top level.
                if (pre != null) {
                    apiScanContext.setProp(CURRENT_RESOLVE_CONTEXT_KEY, pre)
                } else {
                    apiScanContext.removeProp(CURRENT_RESOLVE_CONTEXT_KEY)
                }
            }
        }
    }
}
