/*
 * Tests the reading, merging and writing of the YAML and JSON configuration, with all files
 * written under a JUnit temporary directory. It covers ConfigUtils merging several files, the
 * shared json, jsonIgnoreNull and yaml mappers, and ConfigFileUtils loading what YamlUtil writes.
 * It also covers ConfigManagerImpl's search for bizworks.yml and modules.yaml. The Manager
 * subclass keeps the loaded config and parsed file in plain fields and takes its candidate paths
 * from the temp directory, so the base class's lookup and reload logic runs on real files. Its
 * publisher ignores every message.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config

import com.alibaba.bizworks.ads.common.conf.ConfigUtils
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.utils.json
import com.alibaba.bizworks.ide.common.utils.jsonIgnoreNull
import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.archpattern.ArchPatternType
import com.alibaba.bizworks.ide.domain.diff.domain.AttributeDiff
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlAndModuleYamlNotExistException
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ForMergeYamlException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksListModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksModuleConfigYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseProjectYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.MsgPublisher
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange
import java.io.File
import java.io.FileNotFoundException
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class ConfigReadWriteTest {

    @TempDir
    lateinit var dir: File

    /**
     * Parent directories are created first so nested paths such as ".bizworks/modules.yaml" can be
     * written. Returns the written File.
     */
    private fun file(rel: String, text: String) = File(dir, rel).apply { parentFile.mkdirs(); writeText(text) }

    /**
     * unknownKey checks that binding ignores unrecognised keys. The project, application and
     * single module entries are what later assertions read back.
     */
    private val bizworksYml = """
        bizworks:
          server: https://s.example/
          unknownKey: 1
          project: { code: proj }
          application: { code: app, version: 1.0.0, archPattern: ddd }
          modules:
            - { type: MODULE_CENTER, code: order, packages: [com.a.order] }
    """.trimIndent()

    @Test
    fun `config files deep-merge with the first file winning, lists replaced, missing optional files skipped`() {
        // Order as the plug-in passes it: the project's file first, the built-in defaults after.
        val user = file("user.yml", "bizworks:\n  application: { version: 2.0.0, code: ~ }\n  modules: [{ code: pay }]\n")
        val defaults = file("default.yml", bizworksYml)
        // This path is never created; it sits between the two real files to check that optional
        // reading skips it.
        val missing = File(dir, "none.yml").path

        // With optional = true, the missing path is skipped instead of failing. The type argument
        // selects the class that the merged map is bound to.
        val merged = ConfigUtils.readConfigFiles<EnterpriseYamlConfigFile>(listOf(user.path, missing, defaults.path), optional = true).bizworks!!
        // project comes only from the defaults, and version 2.0.0 from the first file wins over
        // the defaults' 1.0.0.
        assertEquals("proj", merged.project?.code)
        assertEquals("2.0.0", merged.application?.version)
        // The first file sets code to ~ (YAML null), yet the defaults' "app" survives the merge.
        assertEquals("app", merged.application?.code, "a null never erases the other file's value")
        // The defaults' text "ddd" binds to the enum constant DDD.
        assertEquals(ArchPatternType.DDD, merged.application?.archPattern)
        // Lists are not merged element-wise: the first file's one-entry modules list replaces the
        // defaults' list entirely.
        assertEquals(listOf("pay"), merged.modules?.map { it.code })

        // Without the optional flag, the missing path makes the merge throw FileNotFoundException.
        assertFailsWith<FileNotFoundException> { ConfigUtils.mergeConfigFilesToMap(listOf(user.path, missing)) }
        // An empty config text adds nothing instead of failing, so "" merged with "a: 1" yields
        // just a = 1.
        assertEquals(mapOf("a" to 1), ConfigUtils.mergeConfigsToMap(listOf("", "a: 1")))
    }

    @Test
    fun `json and yaml mappers drop nulls only when asked, tolerate unknown keys and write type ids as properties`() {
        // jsonIgnoreNull drops the null code and gives an empty object, while json keeps it as an
        // explicit null.
        assertEquals("{}", jsonIgnoreNull.writeValueAsString(EnterpriseProjectYamlConfig()))
        assertEquals("""{"code":null}""", json.writeValueAsString(EnterpriseProjectYamlConfig()))
        // Both the JSON and YAML readers ignore the unknown "extra" key.
        assertEquals("p", json.readValue("""{"code":"p","extra":1}""", EnterpriseProjectYamlConfig::class.java).code)
        assertEquals("p", yaml.readValue("code: p\nextra: 1", EnterpriseProjectYamlConfig::class.java).code)
        // An object with no properties serialises to "{}" instead of throwing.
        assertEquals("{}", json.writeValueAsString(Any()))
        val diffYaml = yaml.writeValueAsString(AttributeDiff().apply { code = "x" })
        // The yaml mapper writes AttributeDiff's type id as a cType property, not as a YAML tag of
        // the form "!<...>".
        assertTrue("cType: \"attribute\"" in diffYaml && "!<" !in diffYaml, diffYaml)
    }

    @Test
    fun `bizworks yml is read, and modules written by YamlUtil read back`() {
        val cfg = ConfigFileUtils.loadEnterpriseYamlConfig(file("b.yml", bizworksYml).path)!!.bizworks!!
        assertEquals("proj", cfg.project?.code)
        assertEquals(listOf("app", "1.0.0"), listOf(cfg.application?.code, cfg.application?.version))
        // key() joins a module's code and type with a hyphen, giving "order-MODULE_CENTER".
        assertEquals(listOf("order-MODULE_CENTER"), cfg.modules?.map { it.key() })
        // A missing path throws FileNotFoundException instead of returning null.
        assertFailsWith<FileNotFoundException> { ConfigFileUtils.loadEnterpriseYamlConfig(File(dir, "no.yml").path) }

        val modules = listOf(EnterpriseModulesYamlConfig("MODULE_CENTER", "order", mutableListOf("com.a.order", "com.a.x")))
        val written = YamlUtil.toYaml(BizWorksListModulesYamlConfig().apply {
            bizworks = BizWorksModuleConfigYamlConfig().also { it.modules = modules }
        })!!
        // The written YAML starts without the "---" document marker.
        assertFalse(written.startsWith("---"), written)
        // What YamlUtil writes loads back to a module list equal to the one written.
        assertEquals(modules, ConfigFileUtils.loadEnterpriseYamlConfig(file("w.yml", written).path)?.bizworks?.modules)
    }

    private class Manager(val base: File) : ConfigManagerImpl(object : MsgPublisher() {
        override fun moduleFileConfigsChanged(c: MutableCollection<ModuleFileConfig>?) {}
        override fun metadataChanged(l: MutableList<MdModule>?) {}
        override fun normalConfigChange(t: NormalConfigChange.ConfigType, current: Any?, pre: Any?) {}
        override fun normalConfigChange(current: Any, pre: Any) {}
    }) {
        var config: BizWorksConfig? = null
        var file: EnterpriseYamlConfigFile? = null
        // Plain string concatenation adds no separator, so each configDirs entry supplies its own
        // slashes to form paths such as the two bizworks.yml files created below.
        val candidates = ConfigFileUtils.configDirs.map { base.path + it + "bizworks.yml" }
        override fun doSetBizWorksConfig(c: BizWorksConfig?) { config = c }
        override fun getBizWorksConfig() = config
        override fun getEnterpriseYamlConfigFile() = file
        override fun setEnterpriseYamlConfigFile(f: EnterpriseYamlConfigFile?) { file = f }
        override fun possibleBizWorksYamlPaths() = candidates
        override fun possibleModuleYamlPaths() = listOf(base.path + "/.bizworks/modules.yaml")
    }

    @Test
    fun `config manager finds bizworks yml in bizworks dir or resources, recorded path first`() {
        val m = Manager(dir)
        // With no files, tryLoadConfig returns null, while reloadConfig throws because neither
        // bizworks.yml nor modules.yaml exists.
        assertNull(m.tryLoadConfig())
        assertFailsWith<BizWorksYamlAndModuleYamlNotExistException> { m.reloadConfig() }
        file(".bizworks/modules.yaml", "bizworks: {}")
        // A modules.yaml on its own, with an empty bizworks map, still makes reload throw
        // ForMergeYamlException.
        assertFailsWith<ForMergeYamlException> { m.reloadConfig() }

        val inResources = file("src/main/resources/bizworks.yml", bizworksYml)
        // Once bizworks.yml is in resources, reload succeeds and returns the loaded config.
        assertEquals("proj", m.reloadConfig().bizworks?.project?.code)
        // The reload stores the parsed file through setEnterpriseYamlConfigFile and the config
        // through doSetBizWorksConfig.
        assertEquals("app", m.file?.bizworks?.application?.code)
        // The config records which candidate it came from.
        assertEquals(inResources.path, m.config?.modulesConfigOption?.configFilePath)

        // The unclosed flow sequence makes this file invalid YAML.
        val inDotDir = file(".bizworks/bizworks.yml", "bizworks: [")
        // The newly created .bizworks candidate is not chosen while the recorded path still
        // exists.
        assertEquals(inResources.path, m.findBizWorksYamlPath(), "the path of the last load is tried first")
        inResources.delete()
        // After the recorded file is deleted, the search falls back to the .bizworks candidate.
        assertEquals(inDotDir.path, m.findBizWorksYamlPath())
        // The broken YAML there makes tryLoadConfig return null instead of throwing.
        assertNull(m.tryLoadConfig(), "an invalid file loads as null")
    }
}
