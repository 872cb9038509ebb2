/*
 * Base class for quick fixes that run inside the platform's write action. The final doFix binds
 * RuntimeContext to the project, calls the subclass's fix and wraps everything in
 * handleExceptions. Subclasses therefore only implement fix and never override doFix.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.idea.common.exception.handleExceptions
import com.intellij.codeInsight.intention.HighPriorityAction
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.siyeh.ig.InspectionGadgetsFix
import mu.KotlinLogging

abstract class BwBaseLocalQuickFix : InspectionGadgetsFix(), HighPriorityAction {
    final override fun doFix(project: Project, descriptor: ProblemDescriptor) {
        handleExceptions {
            RuntimeContext.runWithContext(project) { fix(project, descriptor) }
        }
    }

    /**
     * Runs with the project context already set; exceptions thrown here are handled by doFix.
     */
    protected abstract fun fix(project: Project, descriptor: ProblemDescriptor)

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
