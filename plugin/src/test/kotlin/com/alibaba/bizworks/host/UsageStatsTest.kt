package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The plug-in counts its actions and reports the counts to the platform server (stand-in), which keeps them. The first use
 * in a session is reported at once; uses within the next minute (the code's interval, not shortened here) are counted and go in
 * one batch when the interval has passed. In a class of its own: the counting service lives as long as the JVM.
 */
class UsageStatsTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun actionsAreCountedAndReportedInBatches() {
        val server = startPlatformServer()
        try {
            val view = "action com.alibaba.bizworks.ide.plugin.idea.action.ViewFullUserInfoAction"
            val start = System.currentTimeMillis()
            runHost(tmp, "sample-project", "answer http://127.0.0.1:${server.port()}|pat-alice-0001 ok\nsettings BizWorks.Auth\n$view\n$view\n$view")
            val reported = { server.store().list("stats") { it.path("actionId").asInt() == ActionId.VIEW_USER_INFO.id } }
            assertEquals(listOf(1), reported().map { it.path("count").asInt() })

            val end = System.currentTimeMillis() + 90_000
            while (reported().size < 2 && System.currentTimeMillis() < end) Thread.sleep(500)
            val batch = reported()[1]
            assertEquals(2, batch.path("count").asInt())
            assertTrue(batch.path("reportTime").asLong() - start >= 60_000) // not before the interval has passed since the first report
        } finally {
            server.stop()
        }
    }
}
