package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.plugin.idea.action.api.signIn
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** J17: the class in the editor reported to the platform with the models it depends on; only by a user who may merge models. */
class ReportClassTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun theCurrentClassGoesUpWithItsDependenciesOnlyWithTheMergePermission() {
        val server = startPlatformServer()
        try {
            val report = "open src/main/java/com/example/order/OrderService.java\n${ScanSubmitTest.ACTION}.ReportClassToPlatformAction"
            val (launcher, text) = runHost(tmp, "scan-project", signIn(server, "pat-alice-0001") + "\n$report")
            // OrderService's method takes a Customer and returns an Order: both go up with it
            assertContains(text, "上报模型: [\nADD: OrderService,\nADD: Customer,\nADD: Order\n]")
            assertEquals(setOf("domain-service OrderService", "domain-object Customer", "domain-object Order"),
                server.store().list("meta") { true }.map { "${it.path("metadataType").asText()} ${it.path("name").asText()}" }.toSet())
            // again, unchanged: nothing to send
            assertContains(launcher.more(report), "未检测到需同步的变更。")
            // bob may not merge models
            assertContains(launcher.more(login(server, "pat-bob-0002") + "\n$report"), "ReportClassToPlatformAction: disabled or hidden, not run")
        } finally {
            server.stop()
        }
    }
}
