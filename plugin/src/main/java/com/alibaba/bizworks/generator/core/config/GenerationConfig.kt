/*
 * Abstract base that pairs a GeneratorConfig with optional input, global, frontend, backend and
 * raw settings.
 */
package com.alibaba.bizworks.generator.core.config

abstract class GenerationConfig(val generatorConfig: GeneratorConfig) {
  open val input: InputConfig? = null
  var global: GenGlobalConfig? = null

  // Frontend specific config
  var frontend: GenFrontendConfig? = null

  // Backend specific config
  var backend: GenBackendConfig? = null

  var rawConfig: GenerationRawConfig? = null

  /**
   * Lets a subclass be built from just a name, which is wrapped in a new GeneratorConfig.
   */
  constructor(
      name: String,
  ) : this(
      GeneratorConfig(name),
  )
}
