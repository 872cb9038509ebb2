/*
 * Extension functions that tie IntelliJ objects to RuntimeContext: running code in a read action
 * with a bound context, looking up the project and action event stored as context properties, and
 * checking for cancellation. A lookup first reads its ContextExt key. If that is null, it scans
 * all properties for the first value of the right type and caches it under the key.
 */
@file:JvmName("ContextExtKt")

package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.ext.Extensible
import com.alibaba.bizworks.ide.common.log.errorAndTrace
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.plugin.utils.plugin.ContextExt.KEY_ACTION_EVENT
import com.alibaba.bizworks.ide.plugin.utils.plugin.ContextExt.KEY_PROGRESS_INDICATOR
import com.alibaba.bizworks.ide.plugin.utils.plugin.ContextExt.KEY_PROJECT
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

/**
 * Returns null both when the runnable returns null and when it throws an Exception, because the
 * exception is logged and swallowed.
 */
fun <T> RuntimeContext.runInReadAction(runnable: () -> T): T? {
    var rs: T? = null;
    ReadAction.run<Throwable> {
        var startNew = false;
        if (!this.isCurrent) {
            // current 没有上下文或者不为当前上下文，则复制当前上下文做为新的上下文
            startNew = RuntimeContext.bindNewContextFrom(this) != this;
        }
        try {
            rs = runnable();
        } catch (e: Exception) {
            log.errorAndTrace("error in ReadAction", e);
        } finally {
            if (startNew) RuntimeContext.releaseContext();
        }
    };
    return rs;
}

fun RuntimeContext.Companion.setProgressIndicator(indicator: ProgressIndicator) {
    val context = current();
    context?.setProp(KEY_PROGRESS_INDICATOR, indicator);
}

/**
 * Uses the indicator stored in the context if there is one, otherwise ProgressManager's global
 * check; a stored value of another type throws BizWorksException.
 */
fun RuntimeContext.Companion.checkCanceled() {
    val context = current();
    val indicator = context?.let{
        val bean = (context as Extensible).propMap()?.get(KEY_PROGRESS_INDICATOR)
        bean?.let {
            if (!(bean is ProgressIndicator)) {
                throw BizWorksException("类型 ${bean::class.java.canonicalName} 与期望类型不匹配！");
            }
            bean;
        }
    }

    if (indicator != null) {
        indicator.checkCanceled();
    } else {
        ProgressManager.checkCanceled();
    }

}

fun RuntimeContext.Companion.project(): Project? {
    val context = needInContext() as Extensible;
    var bean = context.getProp<Any>(KEY_PROJECT);
    // A null value is skipped, so a null entry ahead of any Project does not end the scan.
    // A Project that is found is cached under KEY_PROJECT.
    bean ?: context.propMap()?.values?.firstOrNull { ele ->
        ele ?: return@firstOrNull false

        ele is Project
    }?.run {
        context.setProp(KEY_PROJECT, this);
        bean = this;
    }
    // If KEY_PROJECT holds a value that is not a Project, the scan is skipped and the safe cast
    // returns null.
    return bean as? Project;
}

fun RuntimeContext.Companion.actionEvent(): AnActionEvent? {
    val context = needInContext() as Extensible;
    var bean = context.getProp<Any>(KEY_ACTION_EVENT);

    // Same caching as project(), so a wrong-typed value under KEY_ACTION_EVENT also yields null.
    bean ?: context.propMap()?.values?.firstOrNull { ele ->
        ele ?: return@firstOrNull false

        ele is AnActionEvent
    }?.run {
        context.setProp(KEY_ACTION_EVENT, this);
        bean = this;
    }
    return bean as? AnActionEvent;
}

fun RuntimeContext.Companion.needProject(): Project {
    return project() ?: throw PsiResolveException("上下文中不包含 Project！");
}

fun <T> RuntimeContext.Companion.runInReadAction(
    runnable: () -> T
): T? = needInContext().runInReadAction(runnable);

/**
 * For example, name "order" and bizId "42" give "order:42".
 */
fun RuntimeContext.bizIdAsActionGroup() =
    "$name:$bizId";
