/*
 * Starts a platform server, writes a bizworks.yml for project demo, application order-center at
 * version 1.0.0 with one module, opens it in the BizWorks editor and checks the combos and module
 * table the server fills. It then selects version 1.1.0 in combo 4 and reads the yaml back: the
 * new version, the merged modules and the unchanged project and application lines. The finally
 * block stops the server even when an assertion fails.
 */
package com.alibaba.bizworks.ide.plugin.idea.yaml

import com.alibaba.bizworks.host.Launcher
import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The visual editor of bizworks.yml: its combos and module table filled from the server, a choice written into the yaml text. */
class VisualEditorTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun `the editor shows the server's projects, apps, versions and modules and writes a choice back`() {
        val server = startPlatformServer()
        try {
            val dir = File(tmp, "yaml-project").apply { File(Launcher::class.java.getResource("/yaml-project")!!.toURI()).copyRecursively(this) }
            val yml = File(dir, ".bizworks/bizworks.yml").apply { parentFile.mkdirs() }
            // archPattern is a key the editor does not show; the last assertion checks that it
            // survives the write.
            yml.writeText("bizworks:\n  project:\n    code: demo\n  application:\n    archPattern: DDD\n    code: order-center\n    version: 1.0.0\n  modules:\n" +
                "    - type: MODULE_CENTER\n      code: order\n      packages: [com.shop.order]\n")
            val (launcher, out) = runHost(tmp, "yaml-project", "${login(server)}\nopen .bizworks/bizworks.yml\neditor")
            assertContains(out, "[open] BIZWORKS_YAML: BIZWORKS EDITOR")
            assertContains(out, "[editor] combo 2: Demo Shop(demo) of [Demo Shop(demo), Customer Care(crm)]")
            assertContains(out, "[editor] combo 3: Order Centre(order-center) of [Order Centre(order-center)]")
            assertContains(out, "[editor] combo 4: 1.0.0(已发布) of [1.1.0(开发中), 1.0.0(已发布)]")
            assertContains(out, "[editor] row 1: Order | order | MODULE_CENTER | 1.0.0 | 已发布 | com.shop.order;")
            // The loading label must be gone by the time the combos are printed.
            assertFalse("正在从本地配置和服务端同步数据" in out) // the loading label goes once the data is in

            // select chooses the entry of combo 4 by its shown text; the next editor command
            // prints the editor again.
            val edited = launcher.more("select 4 1.1.0(开发中)\neditor")
            assertContains(edited, "inventory")
            val bizworks = ConfigFileUtils.loadEnterpriseYamlConfig(yml.path)!!.bizworks!!
            assertEquals("1.1.0", bizworks.application!!.version)
            // the new version's modules join the table and the file; the packages the user gave a module stay
            assertEquals("order [com.shop.order], inventory [], payment []", bizworks.modules!!.joinToString { "${it.code} ${it.packages}" })
            assertContains(yml.readText(), "  project:\n    code: demo\n  application:\n    archPattern: DDD\n    code: order-center\n")
        } finally {
            server.stop()
        }
    }
}
