/*
 * Holds extension attributes plus a source file path and line number, and converts to and from
 * JSON using the shared jsonIgnoreNull mapper.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ide.common.utils.jsonIgnoreNull
import com.fasterxml.jackson.core.type.TypeReference

/**
 * 扩展信息
 */
class MdExtInfo {

    /* 扩展属性 */
    var attributes: MutableMap<String, String?>? = null

    /* 属性行号 */
    var lineNumber: Int? = null

    /* 文件路径 */
    var filePath: String? = null

    /**
     * 新增扩展属性
     */
    fun addAttribute(key: String?, value: String?) {

        if (key == null) {
            return
        }

        // The map is created only when the first non-null key arrives, so attributes stays null
        // until then; values may be null.
        val attrMap = attributes ?: mutableMapOf()
        attrMap[key] = value
        attributes = attrMap
    }

    /**
     * 设置扩展属性
     */
    fun setAllAttrs(attrs: Map<String, String?>) {
        // Copies attrs into a new mutable map, replacing any earlier attributes.
        attributes = attrs.toMutableMap()
    }

    /**
     * 转json
     */
    fun toJson(): String {
        return jsonIgnoreNull.writeValueAsString(this)
    }

    companion object {

        /**
         * 从json转成对象
         */
        @JvmStatic
        fun fromJson(string: String?): MdExtInfo? {

            if (string == null) {
                // A null input gives null, not an empty MdExtInfo.
                return null
            }

            return jsonIgnoreNull.readValue(string, object : TypeReference<MdExtInfo>() {})
        }

    }
}
