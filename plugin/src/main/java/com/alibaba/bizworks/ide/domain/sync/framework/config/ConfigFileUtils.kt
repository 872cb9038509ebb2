/*
 * Reads YAML config files from disk into typed models or a raw map, and picks the first existing
 * path from a candidate list. All three loaders open the file by path with the shared yaml reader,
 * so a missing file throws FileNotFoundException.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config

import com.alibaba.bizworks.ide.common.utils.yaml
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksListModulesYamlConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import java.io.FileInputStream

object ConfigFileUtils {

    val configSuffixes = listOf(".yaml", ".yml")
    val configDirs = listOf("/.bizworks/", "/src/main/resources/")

    /**
     * Built on first access and set to ignore unknown properties instead of failing.
     */
    private val objectMapper by lazy {
        ObjectMapper().apply {
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        }
    }


    @JvmStatic
    fun loadEnterpriseYamlConfig(path: String): EnterpriseYamlConfigFile? {
        return yaml.readValue(FileInputStream(File(path)), EnterpriseYamlConfigFile::class.java)
    }

    /**
     * Reads a modules yaml config file
     */
    @JvmStatic
    fun loadModulesYamlConfig(path: String): BizWorksListModulesYamlConfig? {
        return yaml.readValue(FileInputStream(File(path)), BizWorksListModulesYamlConfig::class.java)
    }

    @JvmStatic
    fun loadYamlConfigToMap(path: String): HashMap<String, Any>? {
        // The cast is unchecked, so value types inside the map are not verified.
        return yaml.readValue(FileInputStream(File(path)), HashMap::class.java) as HashMap<String, Any>?
    }

    @JvmStatic
    fun findFirstExistFileInProject(paths: List<String>): String? {
        // The earliest existing path in list order wins; an empty list or no existing file gives
        // null.
        return paths.firstOrNull { File(it).exists() }
    }
}
