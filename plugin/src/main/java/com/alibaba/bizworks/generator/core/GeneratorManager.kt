/*
 * Declares a single factory method that builds a Generator from a generator configuration together
 * with the resolved generation description.
 */
package com.alibaba.bizworks.generator.core

import com.alibaba.bizworks.generator.core.config.GeneratorConfig
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.generate.Generator

/**
 * GeneratorManager 根据代码生成配置创建代码生成器 Generator
 */
interface GeneratorManager {

    fun getGenerator(generatorName: GeneratorConfig, genDescription: GenDescription): Generator
}
