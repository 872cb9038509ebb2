package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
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
        val dir = File(tmp, "sample-project")
        File(javaClass.getResource("/sample-project")!!.toURI()).copyRecursively(dir)
        val buffer = ByteArrayOutputStream()
        val out = PrintStream(buffer, true, Charsets.UTF_8)
        val saved = System.out
        System.setOut(out)
        val launcher = try {
            Launcher.launch(dir, "action com.alibaba.bizworks.ide.plugin.idea.action.info.GetRuntimeInfoAction\nquit\n".reader().buffered(), out)
        } finally {
            System.setOut(saved)
        }
        val text = buffer.toString(Charsets.UTF_8)
        saved.println(text)
        assertContains(text, "[host] project ")
        assertContains(text, "[host] plug-in com.alibaba.bizworks.ide.plugin:")
        // J01: the start-up activity ran and marked the project ready
        assertTrue(launcher.project.getService(BizWorksContextService::class.java).projectReady, text)
        assertContains(text, "bizworks.yml") // the notification about the sample project's missing bizworks.yml
        assertEquals(3, Registry.intValue("bizworks.api.model.scan.deep")) // a registry key of plugin.xml, at its default
        assertContains(text, "[action] com.alibaba.bizworks.ide.plugin.idea.action.info.GetRuntimeInfoAction: run")
    }
}
