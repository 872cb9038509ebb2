package com.alibaba.bizworks.generator.core.context

import com.alibaba.bizworks.generator.core.desc.GenDescription

/**
 * Gen context factory
 *
 * @param T 生成上下文类型
 */
interface GenContextFactory<T : GenContext> {

    /**
     * Create
     *
     * @param genDescription
     * @return
     */
    fun create(genDescription: GenDescription): T

}
