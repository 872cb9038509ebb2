package com.alibaba.bizworks.generator.core.generate

/**
 * 生成转换器
 */
interface GenConverter<T, R> {
    /**
     * 转换
     *
     * @param input 输入
     * @return R 结果
     */
    fun convert(input: T): R
}
