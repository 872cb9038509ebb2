/*
 * Checks that the settings pages and the proxy configuration persist. One runHost applies values
 * and saves state; a second runHost on the same temp directory starts again, and the test reads
 * the values back from the project and application services. runHost reuses the copied sample
 * project when it already exists, which lets the second start see the .bizworks files of the
 * first.
 */
package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksProxyConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ProxyGroup
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.base.BaseConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.CustomStateService
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The settings pages and the proxy state, stored in the project's .bizworks folder and read back on the next start. */
class SettingsJobsTest {
    @TempDir
    lateinit var tmp: File

    /**
     * An action that is turned off when BizWorks is disabled for the project, used to see whether
     * the Base page switch took effect.
     */
    private val testAction = "action com.alibaba.bizworks.ide.plugin.idea.action.error.TestErrorReportAction"

    @Test
    fun baseAndBothWayPagesAreStoredAndReadBack() {
        // BizWorks switched off on the Base page; the first both-way option switched on
        val (_, text) = runHost(tmp, "sample-project", "answer false ok\nsettings BizWorks.Base\nanswer true ok\nsettings BizWorks.BothWay\n$testAction")
        assertContains(text, "[settings] BizWorks 基础设置: applied")
        assertContains(text, "[settings] BizWorks 双向联动: applied")
        assertContains(text, "TestErrorReportAction: disabled or hidden, not run") // project actions are off with BizWorks off
        assertContains(File(tmp, "sample-project/.bizworks/BizWorksProjectState.xml").readText(), "DISABLE")

        // The second start has to read the switch-off back from the stored XML.
        val (launcher, again) = runHost(tmp, "sample-project", testAction)
        assertContains(again, "TestErrorReportAction: disabled or hidden, not run")
        assertFalse(launcher.project.getService(BaseConfigRepo::class.java).commonConfig.enableBizWorks.isEnable)
        val first = launcher.project.getService(CustomStateService::class.java).bothWayConfig.configs.first()
        // The option's key is the failure message, so a failure names the option that was read.
        assertEquals("true", first.value, first.key)
    }

    @Test
    fun proxyStateIsStoredWithItsPasswordEncrypted() {
        val (launcher, _) = runHost(tmp, "sample-project", "")
        val proxy = BizWorksProxyConfig().apply { proxyGroup = ProxyGroup.MANUAL; host = "127.0.0.1"; port = 3128; authentication = true; user = "u"; password = "secret-pw" }
        ApplicationConfigService.getInstance().proxyConfig = proxy
        // Set directly on the service and saved without a script. The file must hold the port but
        // not the plain password.
        launcher.states.saveAll()
        val stored = File(tmp, "sample-project/.bizworks/BizWorksProxy.xml").readText()
        assertContains(stored, "3128")
        assertFalse("secret-pw" in stored)

        // A new start reads the file back, and the password comes out in plain form again.
        runHost(tmp, "sample-project", "")
        val read = ApplicationConfigService.getInstance().proxyConfig!!
        assertEquals(listOf("127.0.0.1", 3128, "u", "secret-pw"), listOf(read.host, read.port, read.user, read.password))
    }
}
