package com.alibaba.bizworks.generator.core.config

/**
 * A named node of the generation config that may hold the configs of its components (contributors).
 */
abstract class GenComponentConfig {

  open var name: String? = null

  /** Component configs, found by name through [GeneratorConfig.getComponentConfig]. */
  open var components: List<GenContribConfig>? = null
}
