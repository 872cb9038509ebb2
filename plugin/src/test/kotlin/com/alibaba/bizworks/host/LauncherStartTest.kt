package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import java.io.File
import com.intellij.openapi.util.registry.Registry
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The start of the plug-in: the launcher opens a sample project, registers plugin.xml, fires start-up and runs an action. */
class LauncherStartTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun startsThePluginAndRunsAnAction() {
        val (launcher, text) = runHost(tmp, "sample-project", "action com.alibaba.bizworks.ide.plugin.idea.action.info.GetRuntimeInfoAction")
        assertContains(text, "[host] project ")
        assertContains(text, "[host] plug-in com.alibaba.bizworks.ide.plugin:")
        // the start-up activity ran and marked the project ready
        assertTrue(launcher.project.getService(BizWorksContextService::class.java).projectReady, text)
        assertContains(text, "bizworks.yml") // the notification about the sample project's missing bizworks.yml
        assertEquals(3, Registry.intValue("bizworks.api.model.scan.deep")) // a registry key of plugin.xml, at its default
        assertContains(text, "[action] com.alibaba.bizworks.ide.plugin.idea.action.info.GetRuntimeInfoAction: run")
    }
}
