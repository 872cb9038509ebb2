/*
 * Groups the nullable generator settings and raw generation config under one bizworks section.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.config

import com.alibaba.bizworks.generator.core.config.GenerationRawConfig

data class BizworksConfig(
    var generator: GeneratorConfig? = null,
    var generation: GenerationRawConfig? = null,
)
