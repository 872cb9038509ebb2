/*
 * Registers Project, AnActionEvent and ProgressIndicator with RuntimeContext under fixed property
 * keys. The extension functions in ContextExtKt store and read these objects through the same
 * constants, so changing a key here changes where both sides look.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project

object ContextExt {
    const val KEY_PROJECT = "__CTX_PROJECT";
    const val KEY_ACTION_EVENT = "__CTX_ACTION_EVENT";
    const val KEY_PROGRESS_INDICATOR = "__CTX_PROGRESS_INDICATOR";
    fun configContextExt() {
        RuntimeContext.addSpecialTypeKey(Project::class.java, KEY_PROJECT);
        RuntimeContext.addSpecialTypeKey(AnActionEvent::class.java, KEY_ACTION_EVENT);
        RuntimeContext.addSpecialTypeKey(ProgressIndicator::class.java, KEY_PROGRESS_INDICATOR);
    }
}
