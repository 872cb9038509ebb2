/*
 * BwConsoleView is an IDE console that prints timestamped lines in the log content types, plain or
 * error text, and hyperlinks, and can bring its own tab to the front. Each log level has two
 * overloads: the lambda one checks a level gate, then builds the message and calls the String one.
 * The String overload adds the time through formatMsgLn and prints with that level's content type.
 * selectAndShow reaches the tool window through viewContent, the tab that owns this view.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.console

import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.ConsoleViewPlace
import com.intellij.openapi.project.Project
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class BwConsoleView(project: Project, val viewContent: BwConsoleViewContent) :
    ConsoleViewImpl(project, true) {

    /**
     * The place shares its name with the toolbar place that BwConsoleViewContent uses for this
     * console's actions.
     */
    override fun getPlace(): ConsoleViewPlace = CONSOLE_PLACE

    /**
     * Every level gate returns true, so each lambda overload always builds and prints its message.
     */
    private fun isDebugEnabled() = true

    private fun isNormalEnabled() = true

    private fun isInfoEnabled() = true

    private fun isWarnEnabled() = true

    private fun isErrorEnabled() = true

    /**
     * The lambda runs only when the gate passes, so a costly message is never built for a closed
     * level. The inner call picks the String overload by argument type.
     */
    fun logDebug(msg: () -> String) {
        if (isDebugEnabled()) {
            logDebug(msg())
        }
    }

    fun logNormal(msg: () -> String) {
        if (isNormalEnabled()) {
            logNormal(msg())
        }
    }

    fun logInfo(msg: () -> String) {
        if (isInfoEnabled()) {
            logInfo(msg())
        }
    }

    fun logWarning(msg: () -> String) {
        if (isWarnEnabled()) {
            logWarning(msg())
        }
    }

    fun logError(msg: () -> String) {
        if (isErrorEnabled()) {
            logError(msg())
        }
    }

    /**
     * For example, logDebug("done") at 09:05:03.007 prints "09:05:03.007: done\n" in the debug
     * colour.
     */
    fun logDebug(message: String) = print(formatMsgLn(message), ConsoleViewContentType.LOG_DEBUG_OUTPUT)

    fun logNormal(message: String) = print(formatMsgLn(message), ConsoleViewContentType.NORMAL_OUTPUT)

    fun logInfo(message: String) = print(formatMsgLn(message), ConsoleViewContentType.LOG_INFO_OUTPUT)

    fun logWarning(message: String) = print(formatMsgLn(message), ConsoleViewContentType.LOG_WARNING_OUTPUT)

    fun logError(message: String) = print(formatMsgLn(message), ConsoleViewContentType.LOG_ERROR_OUTPUT)

    /**
     * Same timestamp prefix as formatMsgLn, but with no trailing newline, so it suits text that
     * will be continued on the same line.
     */
    fun formatMsg(message: String): String {
        val time = LocalTime.now().format(timeFormatter)
        return "$time: $message"
    }

    fun formatMsgLn(message: String): String {
        val time = LocalTime.now().format(timeFormatter)
        return "$time: $message\n"
    }

    fun normal(message: String) = print(message, ConsoleViewContentType.NORMAL_OUTPUT)

    /**
     * link uses the console's default hyperlink style, while errorLink attaches the same info to
     * text printed in the error content type.
     */
    fun link(message: String, info: HyperlinkInfo?) = printHyperlink(message, info)

    fun errorLink(message: String, info: HyperlinkInfo?) = print(message, ConsoleViewContentType.ERROR_OUTPUT, info)

    fun normalLn(message: String) = normal("$message\n")

    fun error(message: String) = print(message, ConsoleViewContentType.ERROR_OUTPUT)

    fun errorLn(message: String) = error("$message\n")

    /**
     * Selects this tab, shows the tool window and scrolls to the last output, all inside the block
     * passed to ThreadUtils.runOnEDT.
     */
    fun selectAndShow() {
        val toolWindow = viewContent.toolWindow
        val contentManager = toolWindow.contentManager
        ThreadUtils.runOnEDT {
            contentManager.setSelectedContent(viewContent)
            toolWindow.show()
            scrollToEnd()
        }
    }

    companion object {
        private val log: KLogger = KotlinLogging.logger {}

        /**
         * Gives a 24-hour time with milliseconds, for example 14:07:09.250.
         */
        private val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS")

        const val CONSOLE_PLACE_NAME = "BizWorks Console"

        val CONSOLE_PLACE = ConsoleViewPlace(CONSOLE_PLACE_NAME)
    }
}
