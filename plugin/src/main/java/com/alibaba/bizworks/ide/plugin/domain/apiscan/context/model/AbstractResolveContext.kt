package com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible

/**
 * 抽象的 Resolve 上下文基类。
 *
 * - 保存父级上下文与深度信息（[sameTypeDeep]、[allDeep]）。
 */
abstract class AbstractResolveContext() : SimpleExtensible(), ResolveContext {

    /**
     * 父 [ResolveContext]，可能为 null。
     */
    override var parent: ResolveContext? = null

    /**
     * 同类型上下文的嵌套深度。
     */
    override var sameTypeDeep = 1

    /**
     * 所有 [ResolveContext] 链表的总深度。
     */
    override var allDeep = 1
}
