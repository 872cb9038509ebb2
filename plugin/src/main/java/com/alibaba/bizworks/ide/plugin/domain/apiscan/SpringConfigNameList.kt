/*
 * Spring configuration file names, the prefixes of profile-specific files and the property keys
 * read while scanning. SERVER_SERVLET_CONTEXT_PATH is the key whose value
 * ScanApiService.updatePath puts in front of HTTP paths.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan

/**
 * Spring 配置文件名称及相关配置键
 */
object SpringConfigNameList {

    // application 配置文件
    const val APPLICATION_YAML: String = "application.yaml"
    const val APPLICATION_YML: String = "application.yml"
    const val APPLICATION_PROPERTIES: String = "application.properties"

    // bootstrap 启动文件
    const val BOOTSTRAP_YAML: String = "bootstrap.yaml"
    const val BOOTSTRAP_YML: String = "bootstrap.yml"
    const val BOOTSTRAP_PROPERTIES: String = "bootstrap.properties"

    // 配置文件扩展名
    private const val YML: String = ".yml"
    private const val YAML: String = ".yaml"
    const val PROPERTIES_FLAG: String = ".properties"

    // 匹配 bootstrap application 的前缀
    const val BOOTSTRAP_FLAG: String = "bootstrap-"
    const val APPLICATION_FLAG: String = "application-"

    /**
     * Builds a new mutable list on every call: the application names before the bootstrap names,
     * each in yaml, yml, properties order.
     */
    fun getFullConfigFileName(): List<String> {
        val result = mutableListOf<String>()
        result.add(APPLICATION_YAML)
        result.add(APPLICATION_YML)
        result.add(APPLICATION_PROPERTIES)
        result.add(BOOTSTRAP_YAML)
        result.add(BOOTSTRAP_YML)
        result.add(BOOTSTRAP_PROPERTIES)
        return result
    }

    val SERVER_SERVLET_CONTEXT_PATH: String = "server.servlet.context-path"
    val SPRING_PROFILES_ACTIVE: String = "spring.profiles.active"


}
