/*
 * Reads YAML configuration from classpath resources or plain strings, parses each into a map and
 * deep-merges them into a single map. That map is then either written back as YAML text or bound
 * to a typed object. The resource-based entry points look up each path under a temporarily swapped
 * context class loader, then pass the texts to the string-based merge. A missing resource throws
 * unless optional is true, in which case it is skipped.
 */
package com.alibaba.bizworks.ads.common.conf

import com.alibaba.bizworks.ide.common.utils.ClassLoaderUtils
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.common.utils.deepMerge
import com.alibaba.bizworks.ide.common.utils.yaml
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.module.kotlin.treeToValue
import java.io.FileNotFoundException

object ConfigUtils {

    fun mergeConfigFiles(configFiles: List<String>, optional: Boolean = false): String {
        return yaml.writeValueAsString(mergeConfigFilesToMap(configFiles, optional))
    }

    /**
     * 合并多个配置文件并转换为指定类型
     */
    inline fun <reified T> readConfigFiles(configFiles: List<String>, optional: Boolean = false): T {
        // The merged map is first turned into a Jackson tree so that treeToValue can bind it to
        // the reified type T.
        return yaml.treeToValue<T>(yaml.valueToTree<JsonNode>(mergeConfigFilesToMap(configFiles, optional)))
    }

    fun mergeConfigFilesToMap(configFiles: List<String>, optional: Boolean = false): Map<String, Any> {
        val configs = configFiles.mapNotNull {
            // 读取资源时临时切换线程上下文类加载器
            val classLoader = ClassLoaderUtils.getClassLoader()
            // Saving the previous loader lets the finally block restore it even when the lookup
            // throws.
            val old = Thread.currentThread().contextClassLoader
            Thread.currentThread().contextClassLoader = classLoader
            val resource = try {
                FileUtils.getResourceObjSafe(it)
            } finally {
                Thread.currentThread().contextClassLoader = old
            }
            // When optional is true, a missing resource gives null and mapNotNull drops it, so the
            // list can end up empty.
            if ( resource == null && !optional) {
                throw FileNotFoundException("文件 ${it} 不存在!")
            }
            resource?.readUtf8Str()
        }
        return mergeConfigsToMap(configs)
    }

    /**
     * 合并多个 YAML 配置字符串
     * @param configs 多个 YAML 配置字符串列表
     * @return 合并后的 YAML 配置字符串
     */
    fun mergeConfigs(configs: List<String>): String {
        return yaml.writeValueAsString(mergeConfigsToMap(configs))
    }

    fun mergeConfigsToMap(configs: List<String>): Map<String, Any> {
        return configs
            .filterNot { it.isNullOrBlank() }
            .map { yaml.readValue(it, object : TypeReference<Map<String, Any>>(){}) }
            .let { deepMerge(it) as Map<String, Any> }
    }

}
