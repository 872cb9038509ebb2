/*
 * Drives one generation run: ConfigService turns a GenerationConfig into a GenDescription,
 * GeneratorManager builds a Generator from it, and that generator's generate is called.
 */
package com.alibaba.bizworks.generator.core

import com.alibaba.bizworks.generator.core.config.ConfigService
import com.alibaba.bizworks.generator.core.config.GenerationConfig
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.generate.Generator
import org.kodein.di.DIAware
import org.kodein.di.LateInitDI
import org.kodein.di.instance

/**
 * GeneratorRunner 基于配置生成基本结构
 */
class GeneratorRunner : DIAware {
    /**
     * The container is late-initialised, so it must be set before genManager or configService is
     * first read.
     */
    override val di = LateInitDI()

    val genManager: GeneratorManager by instance()
    val configService: ConfigService by instance()

    /**
     * 根据 [config] 配置生成代码
     */
    fun generateAll(config: GenerationConfig) {
        val genDescription = configService.resolve(config)

        val generator = getGenerator(genDescription) ?: return

        generator.generate()
    }

    fun getGenerator(genDescription: GenDescription): Generator? {
        // A description with no generatorConfig gives null, so generateAll returns quietly and
        // generates nothing.
        val generatorConfig = genDescription.generatorConfig ?: return null

        return genManager.getGenerator(generatorConfig, genDescription)
    }

}
