package com.alibaba.bizworks.ide.plugin.idea.yaml

import com.alibaba.bizworks.host.Launcher
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import java.io.File
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The required-key inspection on bizworks.yml and *.mp.yaml, run by the launcher's `inspect`. */
class YamlRequiredKeysInspectionTest {
    @TempDir
    lateinit var tmp: File

    private fun problems(out: String) = Regex("\\[inspect] BizWorksYamlRequiredKeys line (\\d+): 此项为必填项").findAll(out).map { it.groupValues[1].toInt() }.toList()

    @Test
    fun `an empty required key is reported on its line, a filled one is not`() {
        val dir = File(tmp, "yaml-project").apply { File(Launcher::class.java.getResource("/yaml-project")!!.toURI()).copyRecursively(this) }
        File(dir, ".bizworks").mkdirs()
        File(dir, ".bizworks/bizworks.yml").writeText("""
            bizworks:
              server:
              project:
                code:
              application:
                code: shop
                version: null
              modules:
                - type: MODULE_CENTER
                  code: order
                  packages: []
        """.trimIndent() + "\n")
        File(dir, ".bizworks/shop.mp.yaml").writeText("""
            bizworks:
              generator:
                mybatisPlusFromDB:
                  dataSource:
                    url: jdbc:h2:mem:shop
                    username:
                    password: secret
                  strategy:
                    includes:
                      - ""
                    excludes:
        """.trimIndent() + "\n")
        File(dir, "notes.yml").writeText("a:\n")
        val (launcher, out) = runHost(tmp, "yaml-project", "inspect .bizworks/bizworks.yml\ninspect .bizworks/shop.mp.yaml\ninspect notes.yml")
        val runs = out.split(Regex("\\[inspect] \\d+ problems"))
        // bizworks.yml: every key but server must have a value: project.code and application.version (null) are reported
        assertEquals(listOf(4, 7), problems(runs[0]))
        // *.mp.yaml: only url, username, password and includes are required; a list of "" counts as empty, excludes is free
        assertEquals(listOf(6, 9), problems(runs[1]))
        // any other yaml file is not checked
        assertEquals(emptyList<Int>(), problems(runs[2]))
        // the file filled in outside the IDE: the next check reads what is on disk
        File(dir, ".bizworks/bizworks.yml").apply { writeText(readText().replace("    code:\n", "    code: demo\n")) }
        assertEquals(listOf(7), problems(launcher.more("inspect .bizworks/bizworks.yml")))
    }
}
