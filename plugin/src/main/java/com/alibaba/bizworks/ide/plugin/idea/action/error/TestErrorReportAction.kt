/*
 * Logs a deliberate test error when the project action runs. A BizWorksException is reported at
 * error level with a message explaining that the report exists only for testing.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.error

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import mu.KotlinLogging

class TestErrorReportAction : AbsBizWorksProjectAction() {

    override fun doAction(e: AnActionEvent, project: Project) {
        // The exception is created but never thrown, so doAction returns normally and the
        // exception only serves as the logged cause.
        val exception = BizWorksException("测试错误报告")
        // The message lambda is evaluated only when error logging is enabled, and trimIndent
        // strips the raw string's shared indentation.
        log.error(exception) {
            """
                这是一个测试用的错误报告。
                您可以尝试点击 IDE Fatal Errors 窗口下的创建报告，查看创建错误报告的模板。
                
                注：此报告不应该用于测试之外的任何用途。您并不需要真实的反馈此报告内容给插件的研发人员。
            """.trimIndent()
        }
    }

    companion object {
        private val log = KotlinLogging.logger {  }
    }

}
