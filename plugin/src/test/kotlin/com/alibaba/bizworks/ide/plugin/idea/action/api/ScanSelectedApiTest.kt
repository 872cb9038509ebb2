package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.plugin.idea.action.api.ApiScanTest.Companion.ACTION
import com.alibaba.bizworks.ide.plugin.idea.action.api.ApiScanTest.Companion.TAB
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * ScanApiAction: the selected class only, its paths as mapped. A class of its own, as the action is there in development
 * only and EnvUtils follows the registry of the first application of the JVM.
 */
class ScanSelectedApiTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun theSelectedClassIsScannedInDevelopment() {
        val file = "src/main/java/com/example/shop/web/HealthController.java"
        val (launcher, prod) = runHost(tmp, "api-project", "$ACTION.ScanApiAction $file")
        assertContains(prod, "ScanApiAction: disabled or hidden, not run")

        val dev = launcher.more("registry bizworks.internal.runtime.env dev\n$ACTION.ScanApiAction $file\n$TAB")
        assertContains(dev, "[toolwindow] 接口管理 1: HealthController\n[toolwindow] 接口管理 2:   GET 健康检查 health\n")
        assertFalse("订单接口" in dev)
    }
}
