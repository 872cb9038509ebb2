package com.alibaba.bizworks.generator.core.config

/** Backend specific generation configuration. */
open class GenBackendConfig
