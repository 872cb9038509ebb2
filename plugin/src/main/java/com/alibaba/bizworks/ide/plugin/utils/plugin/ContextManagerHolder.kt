/*
 * Lets a global object hold its ContextManager, which needGlobal assigns, and read the current
 * value through it.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ide.common.ext.Extensible

interface ContextManagerHolder<G : Extensible, C> {
    var contextManager: ContextManager<G, C>

    /**
     * Gets the current context
     */
    fun currentContext(): C? {
        return this.contextManager.current()
    }
}
