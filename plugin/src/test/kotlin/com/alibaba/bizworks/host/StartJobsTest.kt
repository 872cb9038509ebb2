/*
 * Runs short scripts through runHost on the sample and inspect projects to check start-up
 * behaviour: the status widget before and after BizWorks is switched off, inspections while the
 * project is not ready, the runtime-info dialog, the error-report flow and the plug-in
 * recommendation. Several tests start twice, and the second start reads what the first one saved.
 */
package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.intellij.openapi.application.PathManager
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The small jobs of the start: status-bar widget, runtime info, error report, plug-in recommendation. */
class StartJobsTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Package prefix of the plug-in's actions; tests append the subpackage and class.
     */
    private val action = "action com.alibaba.bizworks.ide.plugin.idea.action"

    @Test
    fun statusWidgetFollowsTheConfigState() {
        // no bizworks.yml and no login: the disabled icon; BizWorks off for the project (read on the next start): no widget
        val (_, text) = runHost(tmp, "sample-project", "statusbar\nanswer false ok\nsettings BizWorks.Base")
        // single fails if the widget line is missing or printed more than once.
        val line = text.lines().single { it.startsWith("[statusbar]") }
        assertTrue("pluginIcon_16_disable" in line && "存在异常" in line, line)
        // The second start reads the Base page's switch-off and shows no widget at all.
        assertFalse("[statusbar]" in runHost(tmp, "sample-project", "statusbar").second)
    }

    @Test
    fun checksWaitForTheProjectToBeReady() {
        val orderItem = "inspect src/main/java/com/example/order/orderItem.java"
        // setup runs after start-up, so projectReady is forced back to false before the
        // inspection, which must then report no problems.
        val (_, text) = runHost(tmp, "inspect-project", orderItem, setup = { it.project.getService(BizWorksContextService::class.java).projectReady = false })
        assertContains(text, "[inspect] 0 problems")
    }

    @Test
    fun runtimeInfoShowsTheVersions() {
        val (_, text) = runHost(tmp, "sample-project", "answer ok\n$action.info.GetRuntimeInfoAction")
        assertContains(text, "Java 版本: | ${System.getProperty("java.runtime.version")}")
        assertContains(text, "Kotlin 版本: | ${KotlinVersion.CURRENT}")
        assertContains(text, "Full Version: | 2023.3")
    }

    @Test
    fun errorReportWritesTheBugReportWithTheStackTrace() {
        val (_, text) = runHost(tmp, "sample-project", "$action.error.TestErrorReportAction\nreport")
        assertContains(text, "[report] NEW_ISSUE")
        // Takes the report's path from the editor line printed when the report is opened; the !!
        // fails the test if no such line appears.
        val path = Regex("\\[editor] open (\\S+BizWorks-bug-report\\S*\\.md)").find(text)!!.groupValues[1]
        val report = File(path).readText()
        assertContains(report, "BizWorksException: 测试错误报告")
        assertContains(report, "TestErrorReportAction.doAction")
    }

    @Test
    fun recommendationOffersInstallAndNeverAgain() {
        File(PathManager.getConfigPath(), "options").deleteRecursively() // a fresh installation: nothing recommended before
        val (_, text) = runHost(tmp, "sample-project", "notification 安装推荐的插件\nnotification 不再提示这些插件")
        assertContains(text, "插件推荐")
        assertContains(text, "[plugins] cannot install com.alibaba.p3c.smartfox")
        // "never again" is kept: the next start recommends nothing
        assertFalse("插件推荐" in runHost(tmp, "sample-project", "").second)
    }
}
