/*
 * Generation config that passes "entity-bwaf" to its base and types its input as
 * EntityBwafInputConfig.
 */
package com.alibaba.bizworks.generator.entity.bwaf.config

import com.alibaba.bizworks.generator.core.config.GenerationConfig

data class EntityBwafGenConfig(
    override var input: EntityBwafInputConfig? = null
) : GenerationConfig("entity-bwaf")
