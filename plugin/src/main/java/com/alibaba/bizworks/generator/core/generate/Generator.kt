package com.alibaba.bizworks.generator.core.generate

import com.alibaba.bizworks.generator.core.contrib.GenContributor
import com.alibaba.bizworks.generator.core.desc.GenDescription

/**
 * 生成器
 */
interface Generator {
    val name: String

    val genDescription: GenDescription

    /**
     * AbstractGenerator rebuilds context and contributors on every call.
     */
    fun generate(): GenResult

    /**
     * Get contributor
     *
     * @param name 贡献器名称
     * @return GenContributor<*>? 贡献器
     */
    fun getContributor(name: String): GenContributor<*>?
}
