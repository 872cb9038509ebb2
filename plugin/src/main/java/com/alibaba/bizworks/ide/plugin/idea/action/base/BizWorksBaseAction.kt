/*
 * Runs every subclass action inside handleExceptions and a RuntimeContext. actionPerformed is
 * final: it records whether a context already existed, gets or creates one, adds the event's
 * project and the event to it, then calls doAction. The finally block releases the context only
 * when none existed beforehand, so a call nested inside an outer context leaves that context in
 * place.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.idea.common.action.CompatibleAction
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.intellij.openapi.actionSystem.AnActionEvent
import mu.KotlinLogging
import javax.swing.Icon

abstract class BizWorksBaseAction : CompatibleAction {

    constructor() : super()
    constructor(text: String?) : super(text)
    constructor(icon: Icon?) : super(icon)
    constructor(text: String?, description: String?, icon: Icon?) : super(text, description, icon)


    final override fun actionPerformed(e: AnActionEvent) {
        handleExceptions {
            RuntimeContext.isInContext().let {
                try {
                    RuntimeContext.createContextIfNeedAndYouShouldUseNeedInContextInstantsOfThis()
                        .addProps(e.project, e)
                    doAction(e)
                } finally {
                    // Release the context only if this call created it
                    if (false == it) {
                        RuntimeContext.releaseContext()
                    }
                }
            }
        }
    }

    /**
     * Subclasses put their work here; it runs with the context already prepared and released
     * afterwards.
     */
    protected abstract fun doAction(e: AnActionEvent)

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
