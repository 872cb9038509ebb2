/*
 * Models an annotation as a name plus an attribute map, where the "value" key holds the default
 * attribute; every change replaces the map with a new one instead of mutating it.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind

/**
 * Adl 注解
 */
class AdlAnnotation : AdlMember {

    companion object {

        /**
         * 默认值
         */
        const val DEFAULT_VALUE_ATTR_NAME = "value"
    }

    override val elementKind: AdlElementKind = AdlElementKind.ANNOTATION

    /**
     * 名称
     */
    var name: String? = null

    /**
     * 属性
     */
    var attributes: Map<String, Any> = emptyMap()

    /**
     * 设置默认值
     */
    fun setValueAttribute(value: Any) {
        attributes = attributes + (DEFAULT_VALUE_ATTR_NAME to value)
    }

    /**
     * 获取默认值
     */
    fun getValueAttribute(): Any? {
        return attributes[DEFAULT_VALUE_ATTR_NAME]
    }

    /**
     *  查找
     */
    fun findAttribute(name: String): Any? {
        return attributes[name]
    }

    /**
     * 添加属性
     */
    fun addAttribute(name: String, value: Any) {
        // Adding under an existing name overwrites the old value; removing an absent name leaves
        // the map unchanged.
        attributes = attributes + (name to value)
    }

    /**
     * 移除属性
     */
    fun removeAttribute(name: String) {
        attributes = attributes - name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlAnnotation) return false

        // Equality and the hash cover only name and attributes; elementKind is fixed for the class
        // and is not compared.
        if (name != other.name) return false
        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + attributes.hashCode()
        return result
    }


}
