/*
 * Mutable holder for generation config, workspace info and bizworks info; every field is nullable
 * and defaults to null.
 */
package com.alibaba.bizworks.generator.core.desc

import com.alibaba.bizworks.generator.core.config.GenerationConfig
import com.alibaba.bizworks.generator.core.config.GeneratorConfig

data class GenDescription(
        var genConfig: GenerationConfig? = null,
        var workspaceInfo: WorkspaceInfo? = null,
        var bizworksInfo: BizworksInfo? = null
) {
    /**
     * Null whenever genConfig is null.
     */
    val generatorConfig: GeneratorConfig?
        get() = genConfig?.generatorConfig
}
