/*
 * Mutable holder for global settings and an app template, both null by default.
 */
package com.alibaba.bizworks.generator.core.config

data class GenerationRawConfig(
    var global: GenGlobalConfig? = null,
    var appTemplate: BwafTemplateConfig? = null,
)
