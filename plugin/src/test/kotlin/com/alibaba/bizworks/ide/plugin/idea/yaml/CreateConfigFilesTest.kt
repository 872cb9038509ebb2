/*
 * Runs the create-config actions on a yaml-project and reads the written files back through the
 * plug-in's own loaders, ConfigFileUtils, BwDiConfigManager and the shared yaml mapper into
 * BizWorksConfigFile, so each template is checked by parsing it, not by its text. The first test
 * runs the group on src and on the project root, then each create action on the root. The second
 * follows the start-up notification, then an old modules.yaml in a second project.
 */
package com.alibaba.bizworks.ide.plugin.idea.yaml

import com.alibaba.bizworks.host.Launcher
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigFileUtils
import com.alibaba.bizworks.ide.plugin.domain.codegen.config.BizWorksConfigFile
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfigManager
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The config files created from the "BizWorks 配置文件" group, each from its template. */
class CreateConfigFilesTest {
    @TempDir
    lateinit var tmp: File

    private val pkg = "com.alibaba.bizworks.ide.plugin.idea.action.yaml"

    @Test
    fun `each action of the group writes its file into dot-bizworks, filled for the project`() {
        val actions = listOf("CreateBizWorksYamlAction", "CreateBwDiConfigAction", "CreateBwEntityBwafGenConfigAction",
            "CreateMpCompleteAction", "CreateMpSimplificationAction")
        // The group runs on src first and then on the base directory, which gives the disabled
        // line and then the run line.
        val (_, out) = runHost(tmp, "yaml-project", listOf(
            "action $pkg.BizWorksCreateConfigsGroup src",
            "action $pkg.BizWorksCreateConfigsGroup .",
        ).plus(actions.map { "action $pkg.$it ." }).joinToString("\n"))
        // the group is offered on the project's base directory only
        assertContains(out, "[action] $pkg.BizWorksCreateConfigsGroup: disabled or hidden")
        assertContains(out, "[action] $pkg.BizWorksCreateConfigsGroup: run")
        val dir = File(tmp, "yaml-project/.bizworks")

        // The template fills in a server address and leaves the module list empty.
        val bizworks = ConfigFileUtils.loadEnterpriseYamlConfig(File(dir, "bizworks.yml").path)!!.bizworks!!
        assertTrue(bizworks.server!!.isNotBlank())
        assertEquals(0, bizworks.modules!!.size)

        // the user-defined rules are read by the rule loader, with the guessed base package (of the @SpringBootApplication class)
        val rules = BwDiConfigManager.readConfigs(File(dir, "inspections.yaml").path)
        // com.shop comes from the package of the @SpringBootApplication class, and the template
        // holds two rules.
        assertEquals("com.shop", rules.basePackage)
        assertEquals(2, rules.rules!!.size)

        val gen = yaml.readValue(File(dir, "genConfig.yaml"), BizWorksConfigFile::class.java).bizworks!!.generation!!
        assertEquals("com.shop", gen.appTemplate!!.projectMetadata!!.basePackage)

        // Both MyBatis-Plus templates have an includes list holding one empty string, and an
        // outputDir that keeps ${vcsRoot} as literal text; the backslash stops Kotlin from filling
        // it in.
        for (name in listOf("bizworks.complete.mp.yaml", "bizworks.simplification.mp.yaml")) {
            val mp = yaml.readValue(File(dir, name), BizWorksConfigFile::class.java).bizworks!!.generator!!.mybatisPlusFromDB!!
            assertEquals(listOf(""), mp.strategy!!.includes, name)
            assertEquals("\${vcsRoot}/src/main/java", mp.global!!.outputDir, name)
        }
    }

    @Test
    fun `the start-up notification creates bizworks yml, and an old modules yaml gives it its modules`() {
        val (_, out) = runHost(tmp, "yaml-project", "notification 新建")
        assertContains(out, "当前项目没有 bizworks.yml")
        val created = ConfigFileUtils.loadEnterpriseYamlConfig(File(tmp, "yaml-project/.bizworks/bizworks.yml").path)!!.bizworks!!
        assertEquals("https://default-server.example/", created.server)
        assertEquals(emptyList(), created.modules)

        // A second project under tmp/old keeps its files apart from the first project's; runHost
        // gets the parent directory and the project name.
        val old = File(tmp, "old/yaml-project").apply { File(Launcher::class.java.getResource("/yaml-project")!!.toURI()).copyRecursively(this) }
        // An old modules.yaml at the project root with one module; CreateBizWorksYamlAction copies
        // it into bizworks.yml under the modules comment.
        File(old, "modules.yaml").writeText("bizworks:\n  modules:\n    - { type: MODULE_CENTER, code: order, packages: [com.shop.order] }\n")
        runHost(old.parentFile, "yaml-project", "action $pkg.CreateBizWorksYamlAction .")
        val text = File(old, ".bizworks/bizworks.yml").readText()
        assertContains(text, "# 模块关联\n  modules:")
        val modules = ConfigFileUtils.loadEnterpriseYamlConfig(File(old, ".bizworks/bizworks.yml").path)!!.bizworks!!.modules!!
        // Joins every module into one string, so the single module must match type, code and
        // packages exactly.
        assertEquals("MODULE_CENTER order [com.shop.order]", modules.joinToString { "${it.type} ${it.code} ${it.packages}" })
    }
}
