/*
 * Turns IDE error events into a Markdown bug report that opens in a scratch file for the user,
 * rather than sending it anywhere. submit needs at least one event and a project found from the
 * dialog's component. It then gets the text from Util.getFeedbackInfo, which joins the user's
 * description, IDE details, the plugin id and version, and each event's message and stack trace.
 * On every path the consumer is called exactly once: FAILED on any early return, or NEW_ISSUE
 * after the file is opened.
 */
package com.alibaba.bizworks.ide.plugin.idea.errorreporting

import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.getPlugin as getHostPlugin // the core's PluginManagerCore lists getPlugin in its metadata but not its bytecode
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.openapi.diagnostic.ErrorReportSubmitter
import com.intellij.openapi.diagnostic.IdeaLoggingEvent
import com.intellij.openapi.diagnostic.SubmittedReportInfo
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.util.Consumer
import java.awt.Component

/**
 * 反馈异常。
 */
class BizWorksErrorReportSubmitter : ErrorReportSubmitter() {
    /**
     * The action label comes from the plugin's message bundle.
     */
    override fun getReportActionText(): String {
        return MsgBundle.message("error.report.action.text")
    }

    override fun submit(
        events: Array<IdeaLoggingEvent>,
        additionalInfo: String?,
        parentComponent: Component,
        consumer: Consumer<in SubmittedReportInfo>
    ): Boolean {

        // With no events there is nothing to report, so the consumer gets FAILED and submit
        // returns false.
        if (events.isEmpty()) {
            Util.fail(consumer)
            return false
        }

        // A project is needed to create and open the scratch file, so a missing one ends the
        // report as FAILED.
        val project = Util.getProject(parentComponent)
        if (project == null) {
            Util.fail(consumer)
            return false
        }


        val feedbackInfo = Util.getFeedbackInfo(additionalInfo, events)


        val scratchRootType = ScratchRootType.getInstance()

        // The .md name gives the file its extension, but its content is created as plain text; a
        // null result is treated as a failed submission.
        val scratchFile = scratchRootType.createScratchFile(
            project,
            "BizWorks-bug-report.md",
            PlainTextLanguage.INSTANCE,
            feedbackInfo
        )

        if (scratchFile == null) {
            Util.fail(consumer)
            return false
        }

        // Passing true focuses the opened editor, so the user can review and copy the report.
        OpenFileDescriptor(project, scratchFile).navigate(true)

        // Nothing is uploaded, so the report is marked NEW_ISSUE with no URL and empty link text.
        consumer.consume(
            SubmittedReportInfo(
                null,
                "",
                SubmittedReportInfo.SubmissionStatus.NEW_ISSUE
            )
        )
        return true

    }

    /**
     * Of these helpers, only getProject, fail and getFeedbackInfo are called from outside; the
     * rest build the sections of the report.
     */
    object Util {

        /**
         * Intellij版本信息
         */
        private fun getIntellijInfo(): String {
            val appInfo = ApplicationInfo.getInstance()

            // trimIndent drops the first and last blank lines and the common indent, so detail
            // lines stay four spaces deeper than the heading. The inner blank lines remain and
            // separate this section from the next when the sections are concatenated.
            return """
                ## Intellij 信息：
                    Full App Name: ${appInfo.fullApplicationName}
                    Full Version: ${appInfo.fullVersion}
                    Api Version: ${appInfo.apiVersion}


                
            """.trimIndent()
        }

        /**
         * 插件版本信息
         */
        private fun getPluginInfo(): String {
            val pluginId = BizWorksProject.getPluginId()
            // If the plugin cannot be found, the version is written as an empty string and the id
            // is still shown.
            val plugin = PluginManagerCore.getHostPlugin(pluginId)

            val id = pluginId.idString
            val version = plugin?.version ?: ""

            return """
                ## 插件信息 
                    id: "$id"
                    version: "$version"
                
                
                
            """.trimIndent()
        }


        /**
         * Returns null when the component's data context carries no project.
         */
        fun getProject(component: Component): Project? {
            val dataContext = DataManager.getInstance().getDataContext(component)
            return CommonDataKeys.PROJECT.getData(dataContext)
        }

        fun fail(consumer: Consumer<in SubmittedReportInfo>) {
            consumer.consume(
                SubmittedReportInfo(
                    null,
                    null,
                    SubmittedReportInfo.SubmissionStatus.FAILED
                )
            )
        }

        /**
         * 异常信息
         */
        private fun getExceptionInfo(events: Array<IdeaLoggingEvent>): String {
            val sb = StringBuilder()

            sb.append("## Exception\n\n")

            for (event in events) {

                // Message and throwable are each optional, so an event with neither adds nothing
                // after the heading.
                event.message?.let {
                    sb.append("$it\n\n")
                }
                event.throwable?.let {
                    // The stack trace is trimmed and wrapped in a fenced block so that Markdown
                    // keeps its line layout.
                    sb.append("```\n")
                    sb.append(
                        event.throwableText
                            .trim()
                    )
                        .append("\n")
                    sb.append("```\n\n")
                }

            }

            return sb.toString()
        }


        /**
         * 错误信息
         */
        fun getFeedbackInfo(
            additionalInfo: String?,
            events: Array<IdeaLoggingEvent>
        ): String {

            // A null or blank description is replaced by a prompt asking the user to describe the
            // action that caused the exception.
            val desc = additionalInfo.takeIf { !it.isNullOrBlank() } ?: "(请描述触发该异常的操作)"

            val sb = """
                请将当前文件内容反馈给我们，非常感谢！
                
                ---
                
                ## 现象
                
                $desc
                
                
                
            """.trimIndent()

            // Sections follow a fixed order: intro and description, IDE, plugin, then exceptions.
            // Each one ends with blank lines, so plain concatenation keeps them apart.
            return sb + getIntellijInfo() + getPluginInfo() + getExceptionInfo(events)
        }

    }
}
