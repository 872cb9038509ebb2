/*
 * Declares the step that turns a GenerationConfig into the GenDescription that generation uses.
 */
package com.alibaba.bizworks.generator.core.config

import com.alibaba.bizworks.generator.core.desc.GenDescription

/**
 * 配置服务
 */
interface ConfigService {

    fun resolve(config: GenerationConfig): GenDescription
}
