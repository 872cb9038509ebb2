/*
 * Type-based readers over an Extensible's property map. They return the first value of a type, all
 * values of a type, or a named value checked against its type, or they fall back from a key to the
 * first value of a type.
 */
@file:JvmName("ExtensibleKt")

package com.alibaba.bizworks.ide.common.ext

import com.alibaba.bizworks.ide.common.exception.BizWorksException


inline fun <reified T : Any> Extensible.firstProp(): T? {
    return propMap()
        ?.values?.firstOrNull { it is T } as? T
}

inline fun <reified T : Any> Extensible.props(): List<T> {
    return propMap()
        ?.values?.mapNotNull { it as? T } ?: emptyList()
}

inline fun <reified T : Any> Extensible.prop(name: String): T? {
    return propMap()
        ?.get(name)
        ?.let {
            // A present value of the wrong type throws, while an absent key or a stored null
            // returns null.
            it as? T ?: throw BizWorksException("类型 ${it::class.java.canonicalName} 与期望类型不匹配！")
        }
}

/**
 * 按 [key] 获取属性；不存在时取第一个 T 类型的属性作为默认值，并以 [key] 保存
 */
inline fun <reified T : Any> Extensible.beanDefaultByType(key: String): T? {
    var bean = getProp<T>(key)
    if (bean == null) {
        bean = propMap()
            ?.values?.firstOrNull { it is T } as? T
        if (bean != null) {
            // Saving the found value under key makes later calls return it directly, even if other
            // values of type T are added.
            setProp(key, bean)
        }
    }
    return bean
}
