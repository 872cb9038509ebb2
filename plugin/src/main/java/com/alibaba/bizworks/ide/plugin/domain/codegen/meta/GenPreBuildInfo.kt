/*
 * Bundles what code generation needs beforehand: a GenDescription, built-in and scaffold metadata
 * variable maps, and the raw generation config.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.meta

import com.alibaba.bizworks.generator.core.config.GenerationRawConfig
import com.alibaba.bizworks.generator.core.desc.GenDescription

data class GenPreBuildInfo(
    val genDescription: GenDescription,
    val buildInVars: Map<String, Any>,
    val scaffoldMetadataVars: Map<String, Any>,
    val generationRawConfig: GenerationRawConfig,
)
