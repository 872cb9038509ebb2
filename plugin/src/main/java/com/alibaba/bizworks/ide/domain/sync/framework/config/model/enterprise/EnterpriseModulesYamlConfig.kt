package com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise

/**
 * bizworks.yml 中 modules 下的一项模块关联
 *
 * A data class, so a module listed in two files with the same type, code and packages counts as
 * the same entry.
 */
data class EnterpriseModulesYamlConfig(
    /**
     * 模块类型, the MdKind code
     */
    var type: String? = null,
    /**
     * 模块编码, the module name
     */
    var code: String? = null,
    /**
     * 模块下的包名
     */
    var packages: MutableList<String>? = null,
) {

    /**
     * Key of this entry, built like [toKey] from code and type.
     */
    fun key(): String = toKey(code, type)

    companion object {
        /**
         * Module key: name, "-" and type code, e.g. "order-MODULE_CENTER"; nulls print as "null".
         */
        fun toKey(name: String?, type: String?): String = "$name-$type"
    }
}
