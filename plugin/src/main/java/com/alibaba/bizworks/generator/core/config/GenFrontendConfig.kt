package com.alibaba.bizworks.generator.core.config

/** Frontend specific generation configuration. */
open class GenFrontendConfig
