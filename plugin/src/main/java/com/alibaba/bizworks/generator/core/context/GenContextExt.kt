package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.generator.core.consts.GenRunContextConsts.GENERATOR
import com.alibaba.bizworks.generator.core.consts.GenRunContextConsts.GEN_DESCRIPTION_KEY
import com.alibaba.bizworks.generator.core.consts.GenRunContextConsts.PROJECT_GEN_CONTEXT_KEY
import com.alibaba.bizworks.generator.core.desc.GenDescription

/**
 * Get gen description
 *
 * @receiver RuntimeContext
 * @return ?
 */
fun RuntimeContext.getGenDescription(): GenDescription {
    // Throws NullPointerException when the key is absent and ClassCastException when the value is
    // not a GenDescription.
    return this.getProp<Any>(GEN_DESCRIPTION_KEY)!! as GenDescription
}

/**
 * Get project gen context
 *
 * @param T
 * @receiver RuntimeContext
 * @return ?
 */
inline fun <reified T> RuntimeContext.getProjectGenContext(): T? {
    // The as? cast returns null both when the key is missing and when the value is not a T.
    return this.getProp(PROJECT_GEN_CONTEXT_KEY) as? T
}

/**
 * Get generator
 *
 * @param T
 * @receiver RuntimeContext
 * @return ?
 */
inline fun <T> RuntimeContext.getGenerator(): T {
    return this.getProp<Any>(GENERATOR) as T
}

/**
 * Need generator
 *
 * @param T
 * @receiver RuntimeContext
 * @return
 * @throws IllegalStateException
 */
inline fun <reified T> RuntimeContext.needGenerator(): T {
    // A missing generator throws IllegalStateException naming the requested type.
    val generator: T = this.getProp(GENERATOR)
        ?: throw IllegalStateException("没有找到类型【${T::class.java.canonicalName}】对应的生成器")
    return generator
}
