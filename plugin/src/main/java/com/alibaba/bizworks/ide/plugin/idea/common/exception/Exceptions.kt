/*
 * Routes exceptions to logs and to IDE error notifications or dialogs, according to their type.
 * handleAllThrowable is the general entry point. It unwraps CompletionException causes, rethrows
 * ProcessCanceledException, passes BizException to handle and only logs anything else. handle
 * takes the first branch whose type matches, so the order of its checks decides each exception's
 * log level and display. IdeFatalException is rethrown unchanged.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.exception

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.plugin.IdeFatalException
import com.alibaba.bizworks.ide.common.exception.plugin.NoLogDialogException
import com.alibaba.bizworks.ide.common.exception.plugin.NoLogShowMsgException
import com.alibaba.bizworks.ide.common.exception.plugin.NormalShowMsgException
import com.alibaba.bizworks.ide.common.exception.plugin.WarnLogShowMsgException
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.alibaba.bizworks.infra.dto.BizException
import com.intellij.notification.NotificationType
import com.intellij.openapi.ui.Messages
import mu.KotlinLogging
import java.util.concurrent.CompletionException

private val log = KotlinLogging.logger {}

object Exceptions {

    @JvmStatic
    fun handle(e: BizException) {
        // Branches are tested top to bottom, so the specific types must stay above the
        // BizWorksException branch and else, or a broader branch would take any of their subtypes
        // first.
        when (e) {
            is IdeFatalException -> {
                throw e;
            }

            is NoLogShowMsgException -> {
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR);
            }

            is NormalShowMsgException -> {
                log.info { e.message }
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR);
            }

            is WarnLogShowMsgException -> {
                log.warn(e) { e.message }
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR);
            }

            is NoLogDialogException -> {
                // The dialog's parent project comes from RuntimeContext.project(), which resolves
                // it from the current context's properties.
                Messages.showErrorDialog(RuntimeContext.project(), e.message, MsgBundle.message("name"));
            }

            is BizWorksException -> {
                log.error { e.message }
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR);
            }

            else -> {
                log.error { e.message }
                PluginUtil.show(e.message, MsgBundle.message("name"), NotificationType.ERROR);
            }
        }
    }

    @JvmStatic
    fun handleAllThrowable(e: Throwable) {
        // A CompletionException only wraps the real failure, so its cause is handled instead, and
        // nested wrappers unwrap through recursion.
        if (e is CompletionException && e.cause != null) {
            handleAllThrowable(e.cause!!);
            return;
        }

        // The match is on the simple name rather than the type. IntelliJ cancellation must
        // propagate instead of being logged.
        if (e.javaClass.simpleName == "ProcessCanceledException") throw e;

        when (e) {
            is BizException -> {
                handle(e);
            }

            else -> {
                // Other throwables are logged with their stack trace but are never shown to the
                // user.
                log.error(e) { e.message }
            }
        }
    }
}
