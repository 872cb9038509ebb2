package com.alibaba.bizworks.generator.core.config

/**
 * Config of one contributor; its [name] is the contributor's name (see AbsGenContributor.getContribConfig).
 */
abstract class GenContribConfig : GenComponentConfig()
