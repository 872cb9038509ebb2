package com.alibaba.bizworks.generator.core.config

/** Input configuration. */
open class InputConfig
